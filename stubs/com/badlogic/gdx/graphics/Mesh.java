// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics;

/** Interleaved vertex data kept in a float array (no GPU buffer). */
public class Mesh {
	private final int vertexSize;
	private float[] vertices;

	/** vertexSize is the size of one vertex in bytes, 4 per float. */
	public Mesh(int vertexSize, float[] vertices) {
		this.vertexSize = vertexSize;
		setVertices(vertices);
	}

	public int getNumVertices() {
		return vertices.length * 4 / vertexSize;
	}

	/** In bytes, e.g. 32 for 8 floats. */
	public int getVertexSize() {
		return vertexSize;
	}

	/** Copies all vertex floats into the start of the given array. */
	public void getVertices(float[] vertices) {
		System.arraycopy(this.vertices, 0, vertices, 0, this.vertices.length);
	}

	/** Replaces the vertex data with a copy of the given array. */
	public void setVertices(float[] vertices) {
		this.vertices = vertices.clone();
	}
}
