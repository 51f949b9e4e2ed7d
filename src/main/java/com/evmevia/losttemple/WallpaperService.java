/*
 * A live wallpaper service that builds an engine running a libgdx GLWallpaper on OpenGL ES 1.x.
 * That engine forwards gestures from the wallpaper surface to the GLWallpaper as touch-down,
 * fling, drag and click calls. Prefs are loaded when the engine is created and passed to
 * GLWallpaper in initialize. The GestureDetector exists only between onResume and onPause.
 * Gestures are dropped unless the wallpaper exists and the engine is visible.
 */
package com.evmevia.losttemple;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

public class WallpaperService extends LibdgxWallpaperService {
	private SharedPreferences mPrefs;
	/**
	 * Held by the outer service, so it is set by the engine's initialize and replaced from
	 * wallpaperListener on each resume.
	 */
	private GLWallpaper mGLWallpaper;

	@Override
	public Engine onCreateEngine() {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		return new ExampleLibdgxWallpaperEngine(this);
	}

	public class ExampleLibdgxWallpaperEngine extends LibdgxWallpaperEngine implements GestureDetector.OnGestureListener {

			private boolean mVisible;
			private GestureDetector gestureScanner;

			public ExampleLibdgxWallpaperEngine(LibdgxWallpaperService libdgxWallpaperService) {
				super(libdgxWallpaperService);
				// Without this, the engine gets no onTouchEvent calls, and no gestures reach the
				// wallpaper.
				setTouchEventsEnabled(true);

			}

			@Override
			protected void initialize(AndroidApplicationLW androidApplicationLW) {
				mGLWallpaper = new GLWallpaper(getApplicationContext(), mPrefs);
				setWallpaperListener(mGLWallpaper);
				// Turns off accelerometer and compass input and uses GL 1.x instead of GL 2.0.
				AndroidApplicationConfiguration conf = new AndroidApplicationConfiguration();
				conf.useAccelerometer = false;
				conf.useCompass = false;
				conf.useGL20 = false;
				androidApplicationLW.initialize(mGLWallpaper, conf);

			}

			public void onCreate(SurfaceHolder surfaceHolder) {
				super.onCreate(surfaceHolder);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
			}

			public void onResume() {
				super.onResume();
				// Reassigns the wallpaper from the listener registered in initialize, before
				// gestures are accepted again.
				mGLWallpaper = (GLWallpaper) wallpaperListener;
				gestureScanner = new GestureDetector(this);
			}

			public void onPause() {
				super.onPause();
				// A null detector makes onTouchEvent skip gesture handling while paused.
				gestureScanner = null;

			}

			@Override
			public void onVisibilityChanged(boolean visible) {
				super.onVisibilityChanged(visible);
				mVisible = visible;
			}
			
			public void onTouchEvent(MotionEvent event) {
				super.onTouchEvent(event);
				if (gestureScanner != null) {
					gestureScanner.onTouchEvent(event);
				}
				
			}

			@Override
			public boolean onDown(MotionEvent e) {
				// Coordinates are cut to int pixels. Returning false in all cases leaves the event
				// unconsumed.
				if (isTouchActive()) {
					mGLWallpaper.onTouchDown((int) e.getX(), (int) e.getY());
				}
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (isTouchActive()) {
					mGLWallpaper.onFling(velocityX, velocityY);
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (isTouchActive()) {

				}
				
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (isTouchActive()) {
					// Passes e2's current position together with the scroll distance since the
					// previous scroll callback.
					mGLWallpaper.onDrag((int) e2.getX(), (int) e2.getY(), distanceX, distanceY);
				}
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
				if (isTouchActive()) {
					
				}
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Only a tap that reaches the wallpaper is reported as consumed.
				if (isTouchActive()) {
					mGLWallpaper.onClick((int) e.getX(), (int) e.getY());
					return true;
				}
				return false;

			}

			private boolean isTouchActive() {
				return mGLWallpaper != null && mVisible;
			}

		}
}
