// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image read from the internal assets. There is no GPU, so nothing is uploaded. */
public class Texture {
	public enum TextureFilter {
		Linear
	}

	public enum TextureWrap {
		Repeat
	}

	private final int width;
	private final int height;

	/** Reads and decodes the image at the asset path; a missing or undecodable file throws. */
	public Texture(String path) {
		BufferedImage image;
		try (InputStream in = Gdx.files.internal(path).read()) {
			image = ImageIO.read(in);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't load texture: " + path, e);
		}
		if (image == null) {
			throw new GdxRuntimeException("Couldn't decode texture: " + path);
		}
		width = image.getWidth();
		height = image.getHeight();
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Filtering, wrapping and binding are GPU state, of which there is none here. */
	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	public void setWrap(TextureWrap uWrap, TextureWrap vWrap) {
	}

	public void bind() {
	}

	/** Nothing to release; may be called more than once. */
	public void dispose() {
	}
}
