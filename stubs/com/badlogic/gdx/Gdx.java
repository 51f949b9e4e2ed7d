// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;

/** Set by the backend. */
public class Gdx {
	public static GL10 gl10;
	public static Graphics graphics;
	public static Files files;
}
