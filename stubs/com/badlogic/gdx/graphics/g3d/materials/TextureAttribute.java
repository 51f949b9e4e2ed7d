// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.materials;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;

public class TextureAttribute {
	public final Texture texture;
	public final int unit;
	public final String name;
	public final TextureFilter minFilter, magFilter;
	public final TextureWrap uWrap, vWrap;

	public TextureAttribute(Texture texture, int unit, String name, TextureFilter minFilter,
			TextureFilter magFilter, TextureWrap uWrap, TextureWrap vWrap) {
		this.texture = texture;
		this.unit = unit;
		this.name = name;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.uWrap = uWrap;
		this.vWrap = vWrap;
	}
}
