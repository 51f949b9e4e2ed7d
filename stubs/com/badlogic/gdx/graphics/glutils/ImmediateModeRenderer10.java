// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** Counts the vertices given between begin and end, and draws them with one call on end. */
public class ImmediateModeRenderer10 {
	private final int maxVertices;
	private int primitiveType;
	private int numVertices;

	public ImmediateModeRenderer10(int maxVertices) {
		this.maxVertices = maxVertices;
	}

	/** primitiveType is a GL10 primitive, e.g. GL10.GL_POINTS. */
	public void begin(int primitiveType) {
		this.primitiveType = primitiveType;
		numVertices = 0;
	}

	/** The color of the next vertex; with no GPU there is nowhere to keep it. */
	public void color(float r, float g, float b, float a) {
	}

	public void vertex(float x, float y, float z) {
		if (numVertices == maxVertices) {
			throw new GdxRuntimeException("More than " + maxVertices + " vertices");
		}
		numVertices++;
	}

	public void end() {
		if (numVertices > 0) {
			Gdx.gl10.glDrawArrays(primitiveType, 0, numVertices);
		}
		numVertices = 0;
	}
}
