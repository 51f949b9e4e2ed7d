// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;

/** A width by height 2D area holding actors. */
public class Stage {
	public final float width, height;
	public final boolean stretch;
	private final ArrayList<Actor> actors = new ArrayList<Actor>();

	public Stage(float width, float height, boolean stretch) {
		this.width = width;
		this.height = height;
		this.stretch = stretch;
	}

	public void addActor(Actor actor) {
		actors.add(actor);
	}

	/** Draws each visible actor through Gdx.gl10 as one quad (two triangles). */
	public void draw() {
		for (Actor actor : actors) {
			if (actor.visible) {
				Gdx.gl10.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
			}
		}
	}

	public void dispose() {
		actors.clear();
	}
}
