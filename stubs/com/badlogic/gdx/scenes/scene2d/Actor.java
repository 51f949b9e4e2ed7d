// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.scenes.scene2d;

/** Something a Stage draws: a rectangle at x, y (from the bottom left) of width by height. */
public class Actor {
	public final String name;
	public float x, y, width, height;
	public boolean visible = true;

	public Actor(String name) {
		this.name = name;
	}
}
