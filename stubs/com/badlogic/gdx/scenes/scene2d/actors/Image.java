// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.scenes.scene2d.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** Shows a whole texture, at the texture's size. */
public class Image extends Actor {
	public final Texture texture;

	public Image(String name, Texture texture) {
		super(name);
		this.texture = texture;
		width = texture.getWidth();
		height = texture.getHeight();
	}
}
