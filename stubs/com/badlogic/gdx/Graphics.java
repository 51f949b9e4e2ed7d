// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx;

public interface Graphics {
	/** Seconds since the last frame. */
	float getDeltaTime();

	int getWidth();

	int getHeight();
}
