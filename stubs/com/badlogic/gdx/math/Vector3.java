// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.math;

/** A 3D vector; the mutating methods change this vector and return it for chaining. */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(Vector3 vector) {
		this(vector.x, vector.y, vector.z);
	}

	public Vector3 set(Vector3 vector) {
		x = vector.x;
		y = vector.y;
		z = vector.z;
		return this;
	}

	/** Subtracts the given vector from this one. */
	public Vector3 sub(Vector3 vector) {
		x -= vector.x;
		y -= vector.y;
		z -= vector.z;
		return this;
	}
}
