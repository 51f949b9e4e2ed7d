// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

/**
 * A camera at position looking along direction, with up as the upward hint. update() computes the
 * projection and view matrices (column-major, as OpenGL takes them) that apply() hands to GL.
 */
public abstract class Camera {
	public final Vector3 position = new Vector3();
	public final Vector3 direction = new Vector3(0, 0, -1);
	public final Vector3 up = new Vector3(0, 1, 0);
	public float near = 1;
	public float far = 100;
	public float viewportWidth;
	public float viewportHeight;
	public final float[] projection = new float[16];
	public final float[] view = new float[16];

	/** Recomputes projection and view from the current fields. */
	public abstract void update();

	/** Points direction from position towards the given point. */
	public void lookAt(float x, float y, float z) {
		float dx = x - position.x, dy = y - position.y, dz = z - position.z;
		float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length != 0) {
			direction.x = dx / length;
			direction.y = dy / length;
			direction.z = dz / length;
		}
	}

	/** Loads projection and view into GL, leaving the matrix mode at GL_MODELVIEW. */
	public void apply(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(view, 0);
	}

	/**
	 * The camera's unit axes as {forward, right, up}, each {x, y, z}: forward along direction,
	 * right = forward x up, and up made square to both.
	 */
	protected float[][] axes() {
		float[] f = normalize(direction.x, direction.y, direction.z);
		float[] r = normalize(f[1] * up.z - f[2] * up.y, f[2] * up.x - f[0] * up.z, f[0] * up.y - f[1] * up.x);
		float[] u = { r[1] * f[2] - r[2] * f[1], r[2] * f[0] - r[0] * f[2], r[0] * f[1] - r[1] * f[0] };
		return new float[][] { f, r, u };
	}

	/** The view matrix: world to camera space, the camera looking down -z with y up. */
	protected void updateView() {
		float[][] axes = axes();
		float[] f = axes[0], r = axes[1], u = axes[2];
		for (int i = 0; i < 3; i++) {
			view[i * 4] = r[i];
			view[i * 4 + 1] = u[i];
			view[i * 4 + 2] = -f[i];
			view[i * 4 + 3] = 0;
		}
		view[12] = -(r[0] * position.x + r[1] * position.y + r[2] * position.z);
		view[13] = -(u[0] * position.x + u[1] * position.y + u[2] * position.z);
		view[14] = f[0] * position.x + f[1] * position.y + f[2] * position.z;
		view[15] = 1;
	}

	protected static float[] normalize(float x, float y, float z) {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		return new float[] { x / length, y / length, z / length };
	}
}
