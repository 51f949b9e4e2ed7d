// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/** A textured rectangle in 3D space, drawn by a DecalBatch. */
public class Decal {
	public final Vector3 position = new Vector3();
	/** The unit direction the decal faces, set by lookAt. */
	public final Vector3 normal = new Vector3(0, 0, 1);
	public final Vector3 up = new Vector3(0, 1, 0);
	public float width, height;
	public final TextureRegion region;
	/** GL10 blend factors. */
	public final int srcBlendFactor, dstBlendFactor;

	private Decal(float width, float height, TextureRegion region, int srcBlendFactor, int dstBlendFactor) {
		this.width = width;
		this.height = height;
		this.region = region;
		this.srcBlendFactor = srcBlendFactor;
		this.dstBlendFactor = dstBlendFactor;
	}

	public static Decal newDecal(float width, float height, TextureRegion region, int srcBlendFactor,
			int dstBlendFactor) {
		return new Decal(width, height, region, srcBlendFactor, dstBlendFactor);
	}

	public void setPosition(float x, float y, float z) {
		position.x = x;
		position.y = y;
		position.z = z;
	}

	public void setDimensions(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Turns the decal to face the given point, with the given up vector. */
	public void lookAt(Vector3 target, Vector3 up) {
		float dx = target.x - position.x, dy = target.y - position.y, dz = target.z - position.z;
		float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length != 0) {
			normal.x = dx / length;
			normal.y = dy / length;
			normal.z = dz / length;
		}
		this.up.x = up.x;
		this.up.y = up.y;
		this.up.z = up.z;
	}
}
