// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.materials;

public class Material {
	public final String name;
	public final TextureAttribute[] attributes;

	public Material(String name, TextureAttribute... attributes) {
		this.name = name;
		this.attributes = attributes;
	}
}
