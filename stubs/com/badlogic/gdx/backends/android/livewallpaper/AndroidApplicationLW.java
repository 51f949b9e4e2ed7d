// Stand-in for the libGDX live-wallpaper backend (stubs/): sets Gdx's graphics, files (the app's
// assets) and a GL10 that draws nothing (there is no GPU here), and hands the engine's calls on.
package com.badlogic.gdx.backends.android.livewallpaper;

import android.content.Context;
import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

public class AndroidApplicationLW implements Graphics, Files {
	private final Context context;
	private ApplicationListener listener;
	private int width, height;
	private long lastFrameTime = -1;
	private float deltaTime;

	public AndroidApplicationLW(Context context) {
		this.context = context;
	}

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		Gdx.graphics = this;
		Gdx.files = this;
		// Every call on this Gdx.gl10 only returns 0, false or null, unlike libGDX, where Gdx.gl10
		// drives the device's OpenGL ES context.
		Gdx.gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> method.getReturnType() == int.class ? 0
						: method.getReturnType() == boolean.class ? false : null);
		listener.create();
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		listener.resize(width, height);
	}

	public void render() {
		long now = SystemClock.uptimeMillis();
		deltaTime = lastFrameTime < 0 ? 0 : (now - lastFrameTime) / 1000f;
		lastFrameTime = now;
		listener.render();
	}

	public void resume() {
		lastFrameTime = -1;
		listener.resume();
	}

	public void pause() {
		listener.pause();
	}

	public void dispose() {
		listener.dispose();
	}

	@Override
	public float getDeltaTime() {
		return deltaTime;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public FileHandle internal(final String path) {
		return new FileHandle() {
			@Override
			public InputStream read() {
				try {
					return context.getAssets().open(path);
				} catch (IOException e) {
					throw new GdxRuntimeException("Missing asset: " + path, e);
				}
			}

			@Override
			public String path() {
				return path;
			}
		};
	}
}
