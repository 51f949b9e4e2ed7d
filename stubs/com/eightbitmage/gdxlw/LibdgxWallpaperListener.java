// Stand-in for the libGDX live-wallpaper backend (stubs/): only what this project calls.
package com.eightbitmage.gdxlw;

public interface LibdgxWallpaperListener {
	void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset);

	void setIsPreview(boolean isPreview);
}
