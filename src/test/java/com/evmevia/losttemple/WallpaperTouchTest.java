package com.evmevia.losttemple;

import static com.evmevia.losttemple.WallpaperHarness.field;
import static com.evmevia.losttemple.WallpaperHarness.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.animation.GLTransformAnimation;
import com.evmevia.losttemple.scene.GLIdol;
import com.evmevia.losttemple.scene.GLQuetzal;
import com.evmevia.losttemple.scene.coins.GLCoins;
import com.evmevia.losttemple.scene.fish.GLFishes;
import com.evmevia.losttemple.scene.fish.GLSingleFish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The wallpaper's scroll and touch jobs, run through WallpaperService and its engine. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTouchTest {
	private static final Vector3 CRAB_START = new Vector3(1.06027f, -1.76749f, -6.28801f);
	private static final Vector3 CRAB_END = new Vector3(-1.646f, -1.705f, -6.341f);
	private static final Vector3 IDOL = new Vector3(-0.179f, -1.394f, -5.554f);
	private static final Vector3 QUETZAL_HEAD = new Vector3(-0.9f, -1.1f, -5.5f);

	/** The camera x follows the home-screen page offset. */
	@Test
	public void scrollPansCamera() {
		WallpaperHarness w = started();
		float[][] offsetToX = { { 0f, -1.5f }, { 0.5f, 0f }, { 1f, 1.5f } };
		for (float[] o : offsetToX) {
			w.engine.onOffsetsChanged(o[0], 0f, 0.25f, 0f, (int) (-o[0] * 480), 0);
			w.run(50);
			assertEquals(o[1], w.camera().position.x, 1e-4f);
		}
	}

	/** A drag tilts the view within bounds, is stored and read back; fixed and still block it. */
	@Test
	public void dragTiltsViewAndStoresIt() {
		WallpaperHarness w = started();
		w.drag(600, 300);
		w.run(1500);
		float stored = prefs().getFloat("camera_fixed_view_control", 0f);
		assertTrue("stored " + stored, stored < -50 && stored > -600);
		assertEquals(stored, targetY(w), 0.01f);
		w.drag(800, 0);
		w.run(1500);
		assertEquals(-600f, prefs().getFloat("camera_fixed_view_control", 0f), 0f);
		assertEquals(-600f, targetY(w), 0.01f);

		prefs().edit().putFloat("camera_fixed_view_control", -200f).commit();
		w = started();
		assertEquals(-200f, targetY(w), 0.01f);
		prefs().edit().putString("camera_view_control", "fixed").commit();
		w.run(100);
		w.drag(300, 600);
		w.run(1500);
		assertEquals(-200f, targetY(w), 0.01f);
		prefs().edit().putString("camera_view_control", "combined").putString("camera_mode", "still").commit();
		w.run(100);
		w.drag(300, 600);
		w.run(1500);
		assertEquals(-200f, targetY(w), 0.01f);
		assertEquals(-200f, prefs().getFloat("camera_fixed_view_control", 0f), 0f);
	}

	/** A tap slides the crab to its other end, rocking; taps while it slides are ignored. */
	@Test
	public void tapCrabSlidesItToAndFro() {
		WallpaperHarness w = started();
		Object crab = field(w.wallpaper(), "mCrab");
		Vector3 offset = (Vector3) field(crab, "mCurrentPosition");
		GLTransformAnimation rocking = (GLTransformAnimation) field(crab, "mRotateAnimation");
		w.tap(w.project(sum(CRAB_START, offset)));
		w.run(300);
		assertTrue(rocking.isRunning());
		w.tap(w.project(sum(CRAB_START, offset)));
		w.run(600);
		assertEquals(CRAB_END.x - CRAB_START.x, offset.x, 1e-4f);
		assertEquals(CRAB_END.z - CRAB_START.z, offset.z, 1e-4f);
		assertFalse(rocking.isRunning());
		w.tap(w.project(CRAB_END));
		w.run(900);
		assertEquals(0f, offset.x, 1e-4f);
		assertEquals(0f, offset.z, 1e-4f);
	}

	/** By day a tap turns the idol angry and switches the quetzal; at night it only shakes. */
	@Test
	public void tapIdolTurnsItOrShakesAtNight() {
		WallpaperHarness w = started();
		GLIdol idol = (GLIdol) field(w.wallpaper(), "mIdol");
		GLQuetzal quetzal = (GLQuetzal) field(w.wallpaper(), "mQuetzal");
		w.tap(w.project(IDOL));
		assertTrue(quetzal.isSwitchAnimation());
		w.run(1500);
		assertTrue(idol.isAngry());

		prefs().edit().putString("time_of_day", "night").commit();
		w.run(200);
		GLTransformAnimation turn = (GLTransformAnimation) field(idol, "mRotateAnimation");
		w.tap(w.project(IDOL));
		assertTrue(turn.isRunning());
		assertFalse(quetzal.isSwitchAnimation());
		w.run(1500);
		assertFalse(idol.isAngry());
		assertEquals(180f, turn.transform, 0f);
	}

	/** The quetzal head gives coins and a bubble burst only with the idol angry. */
	@Test
	public void tapQuetzalHeadReleasesCoinsWhenIdolAngry() {
		WallpaperHarness w = started();
		GLQuetzal quetzal = (GLQuetzal) field(w.wallpaper(), "mQuetzal");
		GLCoins coins = (GLCoins) field(w.wallpaper(), "mCoins");
		Object burst = field(field(w.wallpaper(), "mBubble"), "mCoinAnim");
		w.tap(w.project(QUETZAL_HEAD));
		assertTrue(quetzal.isSwitchAnimation());
		assertFalse(quetzal.isAnimation() || coins.isAnimation());
		w.run(600);
		assertFalse((Boolean) field(burst, "mIsAnimation"));

		w.tap(w.project(IDOL));
		w.run(1500);
		w.tap(w.project(QUETZAL_HEAD));
		assertTrue(quetzal.isAnimation());
		assertTrue(coins.isAnimation());
		w.run(500);
		assertTrue((Boolean) field(burst, "mIsAnimation"));
	}

	/** A fish tapped where it is drawn, high above its rail point, speeds up for a while. */
	@Test
	@SuppressWarnings("unchecked")
	public void tapFishSpeedsItUp() throws Exception {
		WallpaperHarness w = started();
		GLFishes fishes = (GLFishes) field(w.wallpaper(), "mFishes");
		GLSingleFish fish = ((List<GLSingleFish>) field(fishes.mTrajectory1, "mFishList")).get(0);
		float drawnAbove = 0.29f;
		Field verticalOffset = GLSingleFish.class.getDeclaredField("mVerticalOffset");
		verticalOffset.setAccessible(true);
		verticalOffset.setFloat(fish, drawnAbove);
		w.tap(w.project(new Vector3(fish.point.x, fish.point.y + drawnAbove, fish.point.z)));
		assertTrue((Boolean) field(fish, "mIsAccelerate"));
		w.run(1500);
		assertTrue((Boolean) field(fish, "mIsAccelerate"));
		// Overtakes pause the boost's slow-down, so it usually ends after 5 to 20 s.
		for (int s = 0; s < 60 && (Boolean) field(fish, "mIsAccelerate"); s++) {
			w.run(1000);
		}
		assertFalse((Boolean) field(fish, "mIsAccelerate"));
	}

	private static WallpaperHarness started() {
		return new WallpaperHarness().run(200);
	}

	/** Height at which the camera's line of sight crosses the target plane z = -750. */
	private static float targetY(WallpaperHarness w) {
		PerspectiveCamera c = w.camera();
		return c.position.y + c.direction.y * (-750f - c.position.z) / c.direction.z;
	}

	private static Vector3 sum(Vector3 a, Vector3 b) {
		return new Vector3(a.x + b.x, a.y + b.y, a.z + b.z);
	}
}
