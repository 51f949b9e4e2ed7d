/*
 * Adds to GLSingleObject the float arrays passed at construction, kept as given and returned
 * unchanged by getTransformVertices.
 */
package com.evmevia.losttemple.structure;

public class GLTransformObject extends GLSingleObject {
	private float[][] transformVertices;
	
	public
	GLTransformObject(String path, float[]... transformVertices) {
		super(path);
		this.transformVertices = transformVertices;
	}
	
	public float[][] getTransformVertices() {
		return transformVertices;
	}
}
