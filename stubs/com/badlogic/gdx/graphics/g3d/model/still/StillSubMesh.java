// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.model.still;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.materials.Material;

public class StillSubMesh {
	public final Mesh mesh;
	/** A GL10 primitive type, e.g. GL10.GL_TRIANGLES. */
	public final int primitiveType;
	public Material material;

	public StillSubMesh(Mesh mesh, int primitiveType) {
		this.mesh = mesh;
		this.primitiveType = primitiveType;
	}
}
