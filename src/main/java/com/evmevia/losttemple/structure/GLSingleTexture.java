/*
 * Wraps one texture loaded from a path with linear filtering and repeat wrapping, recording the
 * load time in milliseconds. Transparency comes from a ".png" ending or from a flag forced at
 * construction. update reloads only for a different path and dispose releases the texture, and
 * both notify every listener. A null path means no texture, so getTexture returns null.
 */
package com.evmevia.losttemple.structure;

import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class GLSingleTexture {
	private Texture mTexture;
	private long mDownloadTime;
	private String mPath;
	private boolean mIsTransparent;
	private boolean mIsForceTransparent;
	private ArrayList<UpdateListener> mUpdateListeners;
	
	public GLSingleTexture(String path) {
		mPath = path;
		mUpdateListeners = new ArrayList<GLSingleTexture.UpdateListener>();
		if (mPath != null) {
			initTexture(path);
		}
	}
	
	public GLSingleTexture(String path, boolean isForceTransparent) {
		this(path);
		mIsForceTransparent = isForceTransparent;
	}
	
	public void setUpdateListener(UpdateListener listener) {
		mUpdateListeners.add(listener);
	}
	
	private void initTexture(String path) {
		// Releases the previous texture before loading the new one, so update does not leave it
		// allocated.
		if (mTexture != null) {
			mTexture.dispose();
		}
		long time = System.currentTimeMillis();
		mTexture = new Texture(path);
		mTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		mDownloadTime = System.currentTimeMillis() - time;
		// Only the file ending decides this, e.g. "sky.png" counts as transparent and "sky.jpg"
		// does not.
		mIsTransparent = path.endsWith(".png");
	}
	
	public boolean update(String path) {
		boolean isUpdated = false;
		if (!compare(path)) {
			mPath = path;
			initTexture(path);
			isUpdated = true;
			for (UpdateListener l: mUpdateListeners) {
				l.update();
			}
		}
		return isUpdated;
	}
	
	public boolean compare(String path) {
		return (path != null) ? path.equals(mPath) : mPath == null;
	}
	
	public Texture getTexture() {
		return (mPath != null) ? mTexture : null;
	}
	
	public long getDownloadTime() {
		return mDownloadTime;
	}
	
	public boolean isTransparent() {
		return mIsTransparent || mIsForceTransparent;
	}
	
	public void dispose() {
		if (mPath != null) {
			mTexture.dispose();
			mTexture = null;
			mPath = null;
			for (UpdateListener l: mUpdateListeners) {
				l.update();
			}
		}
	}
	
	public String getPath() {
		return mPath;
	}
	
	public interface UpdateListener {
		public void update();
	}
}
