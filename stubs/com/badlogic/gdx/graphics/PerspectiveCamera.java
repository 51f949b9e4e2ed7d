// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import java.util.Arrays;

/** A perspective camera; fieldOfView is the vertical field of view in degrees. */
public class PerspectiveCamera extends Camera {
	public float fieldOfView;

	public PerspectiveCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
		this.fieldOfView = fieldOfView;
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		update();
	}

	/** As gluPerspective, with aspect viewportWidth / viewportHeight. */
	@Override
	public void update() {
		float f = 1 / (float) Math.tan(Math.toRadians(fieldOfView) / 2);
		Arrays.fill(projection, 0);
		projection[0] = f * viewportHeight / viewportWidth;
		projection[5] = f;
		projection[10] = (far + near) / (near - far);
		projection[11] = -1;
		projection[14] = 2 * far * near / (near - far);
		updateView();
	}

	/**
	 * The ray from the camera position through screen pixel (x, y), measured from the top left
	 * of the viewport, for the current position, direction, up and field of view. The direction
	 * is normalized.
	 */
	public Ray getPickRay(float x, float y) {
		float tan = (float) Math.tan(Math.toRadians(fieldOfView) / 2);
		float right = (2 * x / viewportWidth - 1) * tan * viewportWidth / viewportHeight;
		float top = (1 - 2 * y / viewportHeight) * tan;
		float[][] axes = axes();
		float[] f = axes[0], r = axes[1], u = axes[2];
		float[] d = normalize(f[0] + r[0] * right + u[0] * top, f[1] + r[1] * right + u[1] * top,
				f[2] + r[2] * right + u[2] * top);
		return new Ray(position, new Vector3(d[0], d[1], d[2]));
	}
}
