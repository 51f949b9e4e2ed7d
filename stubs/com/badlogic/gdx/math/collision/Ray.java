// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.math.collision;

import com.badlogic.gdx.math.Vector3;

/** A ray from origin along direction. */
public class Ray {
	public final Vector3 origin;
	public final Vector3 direction;

	/** Copies both vectors. */
	public Ray(Vector3 origin, Vector3 direction) {
		this.origin = new Vector3(origin);
		this.direction = new Vector3(direction);
	}
}
