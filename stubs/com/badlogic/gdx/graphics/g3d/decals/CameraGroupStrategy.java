// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.graphics.Camera;

/** Decals drawn for the given camera. */
public class CameraGroupStrategy {
	public final Camera camera;

	public CameraGroupStrategy(Camera camera) {
		this.camera = camera;
	}
}
