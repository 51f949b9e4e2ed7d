package com.evmevia.losttemple;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the system's part for the wallpaper under Robolectric: binds the service, creates its
 * engine, delivers surface, visibility, offsets and touches, runs frames by idling the main
 * looper, and counts the GL10 draw calls of each frame.
 */
public class WallpaperHarness {
	public static final int WIDTH = 480, HEIGHT = 800;

	public final WallpaperService service;
	public final WallpaperService.Engine engine;
	/** Draw calls of each finished frame (a frame starts at glClear). */
	public final List<Integer> drawsPerFrame = new ArrayList<Integer>();
	private int draws = -1;

	/**
	 * The settings the wallpaper reads. Unless a test has set them, the frame limit is off and the
	 * time of day is fixed at day, not taken from the clock.
	 */
	public static SharedPreferences prefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				org.robolectric.RuntimeEnvironment.getApplication());
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains("power_fps")) {
			editor.putString("power_fps", "0");
		}
		if (!prefs.contains("time_auto_change")) {
			editor.putBoolean("time_auto_change", false).putString("time_of_day", "day");
		}
		editor.commit();
		return prefs;
	}

	public WallpaperHarness() {
		prefs();
		service = Robolectric.setupService(WallpaperService.class);
		engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		final GL10 gl = Gdx.gl10;
		Gdx.gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glClear")) {
						if (draws >= 0) {
							drawsPerFrame.add(draws);
						}
						draws = 0;
					} else if (method.getName().startsWith("glDraw") && draws >= 0) {
						draws++;
					}
					return method.invoke(gl, args);
				});
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
	}

	/** Runs the frames due in the next ms milliseconds of the main looper's clock. */
	public WallpaperHarness run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return this;
	}

	public GLWallpaper wallpaper() {
		return (GLWallpaper) field(engine, "wallpaperListener");
	}

	public PerspectiveCamera camera() {
		return ((SceneMotionController) field(wallpaper(), "mMotionController")).camera;
	}

	/** A field of the object or of a superclass, however private. */
	public static Object field(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException e) {
				// look further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Screen pixel (origin top left) where the current camera shows a world point. */
	public float[] project(Vector3 p) {
		PerspectiveCamera c = camera();
		float[] f = unit(c.direction.x, c.direction.y, c.direction.z);
		float[] r = unit(f[1] * c.up.z - f[2] * c.up.y, f[2] * c.up.x - f[0] * c.up.z, f[0] * c.up.y - f[1] * c.up.x);
		float[] u = { r[1] * f[2] - r[2] * f[1], r[2] * f[0] - r[0] * f[2], r[0] * f[1] - r[1] * f[0] };
		float[] v = { p.x - c.position.x, p.y - c.position.y, p.z - c.position.z };
		float z = dot(v, f);
		float t = (float) Math.tan(Math.toRadians(c.fieldOfView / 2));
		float x = dot(v, r) / (z * t * WIDTH / HEIGHT);
		float y = dot(v, u) / (z * t);
		return new float[] { (x + 1) / 2 * WIDTH, (1 - y) / 2 * HEIGHT };
	}

	private static float dot(float[] a, float[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static float[] unit(float x, float y, float z) {
		float l = (float) Math.sqrt(x * x + y * y + z * z);
		return new float[] { x / l, y / l, z / l };
	}

	public void tap(float[] xy) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
		run(20);
	}

	/** A vertical drag from y0 to y1 at x 240 in steps, then lifted quickly (a fling). */
	public void drag(float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, y0, 0));
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			float y = y0 + (y1 - y0) * i / steps;
			engine.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 240, y, 0));
			run(10);
		}
		engine.onTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 5, MotionEvent.ACTION_UP, 240, y1, 0));
	}
}
