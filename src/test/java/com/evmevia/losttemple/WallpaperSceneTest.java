/*
 * Drives the whole wallpaper through WallpaperHarness, advancing it with run, feeding it drags and
 * page offsets, and reading its private parts by name through field. Each test commits settings
 * with prefs() and then runs the scene for a while, so the change is applied before the assertions
 * on GLObjects, textures, camera, sun, colors or fish. The expected state comes from each holder's
 * mDefaultPath map: a non-null path means the element must be loaded and shown. drawnInFrame wraps
 * every loaded model's render call to learn which types a single frame actually draws.
 */
package com.evmevia.losttemple;

import static com.evmevia.losttemple.WallpaperHarness.field;
import static com.evmevia.losttemple.WallpaperHarness.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.evmevia.losttemple.scene.GLSun;
import com.evmevia.losttemple.scene.bird.GLBirdTrajectory;
import com.evmevia.losttemple.scene.bird.GLSingleBird;
import com.evmevia.losttemple.scene.fish.GLFishTrajectory;
import com.evmevia.losttemple.scene.fish.GLFishes;
import com.evmevia.losttemple.scene.fish.GLSingleFish;
import com.evmevia.losttemple.structure.GLObjects;
import com.evmevia.losttemple.structure.GLSingleObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The wallpaper's scene as WallpaperService runs it: loading, drawing, animation and live settings. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSceneTest {
	/**
	 * These types match the night-only model types checked in WallpaperPreferencesTest.
	 */
	private static final List<Integer> NIGHT_ONLY_OBJECTS = Arrays.asList(14, 15, 16, 63, 65);
	/**
	 * These are the island model types that WallpaperPreferencesTest expects to be null when isle
	 * is off.
	 */
	private static final List<Integer> ISLAND_OBJECTS = Arrays.asList(0, 1, 17, 18, 21, 22);

	/** The logo until the third frame, then every model and texture of the settings loads, is drawn each frame and animates with frame time. */
	@Test
	@SuppressWarnings("unchecked")
	public void showsLogoThenLoadsDrawsAndAnimatesTheScene() {
		WallpaperHarness w = new WallpaperHarness();
		// The first run(20) is too short for loading, which the following assertion requires;
		// run(16) then completes it.
		w.run(20);
		GLObjects objects = objects(w);
		assertFalse(objects.isLoaded());
		w.run(16);
		assertTrue(objects.isLoaded());
		assertEquals(Arrays.asList(1, 1), w.drawsPerFrame);

		Set<Integer> loaded = new TreeSet<Integer>();
		// An object must be drawable exactly when its settings path is non-null.
		for (Map.Entry<Integer, String> e : paths(objects).entrySet()) {
			assertEquals("object " + e.getKey(), e.getValue() != null, objects.get(e.getKey()).isDraw());
			if (e.getValue() != null) {
				loaded.add(e.getKey());
			}
		}
		// For textures, the loaded path must equal the settings path, and a GL texture must exist
		// exactly when that path is non-null.
		for (Map.Entry<Integer, String> e : paths(field(objects, "glTextures")).entrySet()) {
			assertEquals("texture " + e.getKey(), e.getValue(), objects.getTexture(e.getKey()).getPath());
			assertEquals("texture " + e.getKey(), e.getValue() != null, objects.getTexture(e.getKey()).getTexture() != null);
		}
		assertNull(objects.getTexture(32).getTexture());

		// fish 3 is not on the fixed fish layout and the coin animation model only draws when tapped
		loaded.removeAll(Arrays.asList(26, 48));
		// drawnInFrame runs one more frame; everything loaded, minus the two exceptions, must have
		// rendered in it.
		assertEquals(loaded, drawnInFrame(w));

		GLBirdTrajectory birds = (GLBirdTrajectory) field(field(w.wallpaper(), "mBirds"), "mTrajectory1");
		GLSingleBird bird = ((List<GLSingleBird>) field(birds, "mBirdList")).get(0);
		GLSingleFish fish = fishes(((GLFishes) field(w.wallpaper(), "mFishes")).mTrajectory1).get(0);
		float birdPos = bird.pointPos, fishPos = fish.pointPos;
		w.run(1600);
		// Over 1600 ms the bird advances maximum / 180 points per second for 1.6 s. For example, a
		// maximum of 360 gives 2 × 1.6 = 3.2 points, within 0.01.
		assertEquals(birdPos + birds.maximum / 180f * 1.6f, bird.pointPos, 0.01f);
		assertTrue(fish.pointPos > fishPos);
	}

	/** The time_of_day setting switches the time textures, moon, gemstone glow, campfire, statue light, sun and ambient live. */
	@Test
	public void timeOfDaySwitchesNightPartsLive() {
		WallpaperHarness w = new WallpaperHarness();
		w.run(100);
		GLObjects objects = objects(w);
		prefs().edit().putString("time_of_day", "night").commit();
		// The commit alone is not asserted on; the scene gets 100 ms of frames to apply the
		// change.
		w.run(100);
		assertEquals("textures/sky_night.jpg", objects.getTexture(21).getPath());
		assertEquals("textures/sun_night.png", objects.getTexture(22).getPath());
		assertEquals("textures/gradient_night.png", objects.getTexture(8).getPath());
		assertEquals("textures/ocean_night.jpg", objects.getTexture(18).getPath());
		assertEquals("textures/rays_night.png", objects.getTexture(36).getPath());
		assertNotNull(objects.getTexture(32).getTexture());
		for (int type : NIGHT_ONLY_OBJECTS) {
			assertTrue("object " + type, objects.get(type).isDraw());
		}
		// Sun type 3 matches the NIGHT value that updateTimeOfDay carries in
		// WallpaperPreferencesTest; by day it is 0.
		assertEquals(3, ((GLSun) field(w.wallpaper(), "mSun")).type);
		assertEquals(200 / 255f, ((Color) field(w.wallpaper(), "mTopColor")).b, 1e-6f);
		assertTrue(drawnInFrame(w).containsAll(Arrays.asList(14, 15, 63)));

		prefs().edit().putString("time_of_day", "day").commit();
		w.run(100);
		assertEquals("textures/sky_day.jpg", objects.getTexture(21).getPath());
		assertEquals("textures/rays_night.png", objects.getTexture(36).getPath());
		assertNull(objects.getTexture(32).getTexture());
		for (int type : NIGHT_ONLY_OBJECTS) {
			assertFalse("object " + type, objects.get(type).isDraw());
		}
		assertEquals(0, ((GLSun) field(w.wallpaper(), "mSun")).type);
		assertEquals(1f, ((Color) field(w.wallpaper(), "mTopColor")).b, 1e-6f);

		// With rays off, switching to evening must not load texture 36, even though evening has
		// its own rays path.
		prefs().edit().putBoolean("underwater_rays", false).commit();
		prefs().edit().putString("time_of_day", "evening").commit();
		w.run(100);
		assertNull(objects.getTexture(36).getTexture());
	}

	/** A scene setting unloads and hides, or loads and shows, its element within a few frames, with the loader during a slow update. */
	@Test
	public void sceneSettingsApplyLiveWithLoaderForSlowUpdates() throws Exception {
		WallpaperHarness w = new WallpaperHarness();
		w.run(100);
		GLObjects objects = objects(w);
		GLSingleObject crab = objects.get(7);
		prefs().edit().putBoolean("underwater_crab", false).commit();
		w.run(100);
		assertFalse(crab.isDraw());
		assertNull(objects.getTexture(7).getTexture());
		assertFalse(drawnInFrame(w).contains(7));

		// Setting mDownloadTime to 600 through reflection makes the crab's reload count as slow,
		// so the loader image must appear within 16 ms and be gone 100 ms later.
		Field downloadTime = GLSingleObject.class.getDeclaredField("mDownloadTime");
		downloadTime.setAccessible(true);
		downloadTime.setLong(crab, 600);
		Image loader = (Image) field(w.wallpaper(), "mLoaderImage");
		prefs().edit().putBoolean("underwater_crab", true).commit();
		w.run(16);
		assertTrue(loader.visible);
		w.run(100);
		assertFalse(loader.visible);
		assertTrue(crab.isDraw());
		assertNotNull(objects.getTexture(7).getTexture());
		assertTrue(drawnInFrame(w).contains(7));

		prefs().edit().putBoolean("isle", false).commit();
		w.run(100);
		Set<Integer> drawn = drawnInFrame(w);
		for (int type : ISLAND_OBJECTS) {
			assertFalse("object " + type, objects.get(type).isDraw() || drawn.contains(type));
		}
	}

	/** A disabled fish is unloaded and stops swimming; auto fill refills the trajectories with enabled fish only. */
	@Test
	public void disabledFishStopsAndAutoFillLeavesItOut() {
		// Auto fill is off before the harness starts, so the disabled fish keeps its slot on the
		// first trajectory and can be watched standing still.
		prefs().edit().putBoolean("fish_auto_fill", false).commit();
		WallpaperHarness w = new WallpaperHarness();
		w.run(100);
		GLSingleObject fish1 = objects(w).get(24);
		prefs().edit().putBoolean("fish_1_enable", false).commit();
		w.run(100);
		assertFalse(fish1.isDraw());
		GLSingleFish still = fishes(((GLFishes) field(w.wallpaper(), "mFishes")).mTrajectory1).get(0);
		assertEquals(fish1, still.getObj());
		float pos = still.pointPos;
		assertFalse(drawnInFrame(w).contains(24));
		// pos was read before drawnInFrame ran its frame, so an equal value shows the fish did not
		// move during it.
		assertEquals(pos, still.pointPos, 0f);

		// Turning auto fill on must refill all three trajectories, each non-empty and holding only
		// drawable fish.
		prefs().edit().putBoolean("fish_auto_fill", true).commit();
		w.run(100);
		GLFishes fishes = (GLFishes) field(w.wallpaper(), "mFishes");
		for (GLFishTrajectory t : Arrays.asList(fishes.mTrajectory1, fishes.mTrajectory2, fishes.mTrajectory3)) {
			assertFalse(fishes(t).isEmpty());
			for (GLSingleFish f : fishes(t)) {
				assertTrue(f.getObj().isDraw());
			}
		}
	}

	/** Camera mode, direction, view control and zoom settings change the camera live. */
	@Test
	public void cameraSettingsApplyLive() {
		WallpaperHarness w = new WallpaperHarness();
		w.run(100);
		// An x offset of 1 is given before the checks: still mode keeps camera x at 0, while
		// active plus reversed gives -1.5, the mirror of the 1.5 that scrollPansCamera expects for
		// offset 1.
		w.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 480, 0);
		prefs().edit().putString("camera_mode", "still").commit();
		w.run(50);
		assertEquals(0f, w.camera().position.x, 1e-6f);
		prefs().edit().putString("camera_mode", "active").putString("camera_direction", "reversed").commit();
		w.run(50);
		assertEquals(-1.5f, w.camera().position.x, 1e-6f);

		prefs().edit().putString("camera_view_control", "fixed").commit();
		float directionY = w.camera().direction.y;
		w.drag(600, 300);
		w.run(1500);
		assertEquals(directionY, w.camera().direction.y, 0f);

		// No frames run between these commits and the assertions, so the zoom must reach the
		// camera's field of view during the commit itself: zoom 5 gives 30 and zoom 0 gives 59.
		prefs().edit().putString("camera_zoom", "5").commit();
		assertEquals(30f, w.camera().fieldOfView, 1e-6f);
		prefs().edit().putString("camera_zoom", "0").commit();
		assertEquals(59f, w.camera().fieldOfView, 1e-6f);
	}

	/** A power_fps of 30 makes each frame last 1000/30 ms of real time; 0 lets frames run without waiting. */
	@Test
	public void frameLimitWaitsOutTheFrameTime() {
		prefs().edit().putString("power_fps", "30").commit();
		WallpaperHarness w = new WallpaperHarness();
		w.run(100);
		long start = System.nanoTime();
		w.run(160);
		// At 30 fps a frame lasts about 33.3 ms; the bound uses 32 ms per frame over ten frames,
		// i.e. 320 ms, leaving slack for timer rounding.
		assertTrue((System.nanoTime() - start) / 1000000 >= 10 * 32);

		prefs().edit().putString("power_fps", "0").commit();
		w.run(100);
		start = System.nanoTime();
		w.run(160);
		// With no frame limit, the same span must finish in under 250 ms of real time.
		assertTrue((System.nanoTime() - start) / 1000000 < 10 * 25);
	}

	private static GLObjects objects(WallpaperHarness w) {
		return (GLObjects) field(w.wallpaper(), "mObjects");
	}

	@SuppressWarnings("unchecked")
	private static Map<Integer, String> paths(Object holder) {
		return (Map<Integer, String>) field(holder, "mDefaultPath");
	}

	@SuppressWarnings("unchecked")
	private static List<GLSingleFish> fishes(GLFishTrajectory trajectory) {
		return (List<GLSingleFish>) field(trajectory, "mFishList");
	}

	/** Runs one frame and returns the object types whose models rendered in it. */
	private static Set<Integer> drawnInFrame(WallpaperHarness w) {
		// The StillModel subclass wraps each non-null model over the same subMeshes and records
		// the type before rendering normally, so the picture is unchanged. The wrappers stay
		// installed, so a later call wraps them again, and each layer still records.
		final Set<Integer> drawn = new HashSet<Integer>();
		try {
			Field model = GLSingleObject.class.getDeclaredField("mModel");
			model.setAccessible(true);
			for (int type = 0; type < GLObjects.NUMBER; type++) {
				final int t = type;
				GLSingleObject object = objects(w).get(type);
				StillModel m = (StillModel) model.get(object);
				if (m != null) {
					model.set(object, new StillModel(m.subMeshes) {
						@Override
						public void render() {
							drawn.add(t);
							super.render();
						}
					});
				}
			}
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field fails the test instead of returning an empty set.
			throw new AssertionError(e);
		}
		w.run(16);
		return drawn;
	}
}
