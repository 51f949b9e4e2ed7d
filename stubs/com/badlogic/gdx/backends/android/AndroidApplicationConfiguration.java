// Stand-in for the libGDX live-wallpaper backend (stubs/): only what this project calls.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	public boolean useGL20 = false;
}
