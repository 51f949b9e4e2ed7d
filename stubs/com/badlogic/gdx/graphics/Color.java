// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics;

/** An RGBA color, components normally in 0..1. */
public class Color {
	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
