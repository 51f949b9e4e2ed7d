// Stand-in for the libGDX live-wallpaper backend (stubs/): joins Android's wallpaper host to the
// project's listeners and runs the frames on the main looper. There is no GPU: see AndroidApplicationLW.
package com.eightbitmage.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

/**
 * Each engine builds its AndroidApplicationLW in onCreate, so the other callbacks need onCreate
 * first, and setWallpaperListener must be called before any surface or offset change. While the
 * engine is visible, a frame task renders and posts itself again every 16 ms. Hiding or destroying
 * the engine removes that task.
 */
public abstract class LibdgxWallpaperService extends android.service.wallpaper.WallpaperService {
	/** Time between two posted frames, in milliseconds. */
	private static final long FRAME_TIME = 16;

	public abstract class LibdgxWallpaperEngine extends Engine {
		protected LibdgxWallpaperListener wallpaperListener;
		private AndroidApplicationLW app;
		private boolean visible;
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable frame = new Runnable() {
			@Override
			public void run() {
				if (visible) {
					app.render();
					handler.postDelayed(this, FRAME_TIME);
				}
			}
		};

		public LibdgxWallpaperEngine(LibdgxWallpaperService service) {
		}

		protected abstract void initialize(AndroidApplicationLW app);

		public void setWallpaperListener(LibdgxWallpaperListener listener) {
			wallpaperListener = listener;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			app = new AndroidApplicationLW(LibdgxWallpaperService.this);
			initialize(app);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			wallpaperListener.setIsPreview(isPreviewSafe());
			app.resize(width, height);
		}

		/** Outside a real system the engine is not attached and isPreview() throws. */
		private boolean isPreviewSafe() {
			try {
				return isPreview();
			} catch (RuntimeException e) {
				return false;
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible == this.visible) {
				return;
			}
			this.visible = visible;
			handler.removeCallbacks(frame);
			if (visible) {
				onResume();
				app.resume();
				handler.post(frame);
			} else {
				onPause();
				app.pause();
			}
		}

		public void onResume() {
		}

		public void onPause() {
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			wallpaperListener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			visible = false;
			handler.removeCallbacks(frame);
			app.dispose();
		}
	}
}
