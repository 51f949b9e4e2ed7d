/*
 * Tests the preferences layer against the Robolectric application's default SharedPreferences.
 * Each test commits settings, builds a WallpaperPreferences through create and then reads its
 * texture and model path maps, which are keyed by integer type. Some tests instead inspect the
 * callbacks logged by a Recorder after later commits. create forces time_auto_change off and
 * stores a given time_of_day before construction, so path results never depend on the clock. The
 * one test of automatic time compares against byHour, which reproduces the hour bands.
 */
package com.evmevia.losttemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferencesTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	/**
	 * JUnit makes a new test instance per test method, so each test starts with an empty call log.
	 */
	private final Recorder calls = new Recorder();
	/** Kept so its change listener, weakly held by SharedPreferences, stays alive. */
	private WallpaperPreferences kept;

	/**
	 * Extending ArrayList lets tests use contains, get and clear on the log directly; each
	 * callback appends its name and arguments separated by spaces, e.g. "updateCamera 1 0 0 3".
	 */
	private static class Recorder extends ArrayList<String> implements WallpaperPreferences.PreferenceListener {
		public void updateTexture(int type, String path) { add("updateTexture " + type + " " + path); }
		public void updateObject(int type, String path) { add("updateObject " + type + " " + path); }
		public void disposeTexture(int type) { add("disposeTexture " + type); }
		public void disposeObject(int type) { add("disposeObject " + type); }
		public void updateCamera(int mode, int direction, int viewControl, int zoom) {
			add("updateCamera " + mode + " " + direction + " " + viewControl + " " + zoom);
		}
		public void updateTimeOfDay(int timeType) { add("updateTimeOfDay " + timeType); }
		public void updatePowerFps(int fps) { add("updatePowerFps " + fps); }
		public void autoFillFish() { add("autoFillFish"); }
	}

	/**
	 * commit writes synchronously, so the constructor below already sees the forced values; with
	 * time_auto_change false the time type comes from the stored time_of_day string.
	 */
	private WallpaperPreferences create(String timeOfDay) {
		prefs.edit().putBoolean("time_auto_change", false).putString("time_of_day", timeOfDay).commit();
		kept = new WallpaperPreferences(calls, RuntimeEnvironment.getApplication(), prefs);
		return kept;
	}

	/**
	 * Map.get also returns null for a key that is absent, so an absent type passes here as well as
	 * one mapped to null.
	 */
	private static void assertNulls(Map<Integer, String> paths, int... types) {
		for (int type : types) {
			assertNull("type " + type, paths.get(type));
		}
	}

	private static void assertPaths(Map<Integer, String> paths, int... types) {
		for (int type : types) {
			assertNotNull("type " + type, paths.get(type));
		}
	}

	/** A disabled toggle gives null paths for its textures and models; enabled ones keep theirs. */
	@Test
	public void disabledTogglesGiveNullPaths() {
		// All four toggles go into one commit before create, so the constructor reads them all
		// off.
		prefs.edit().putBoolean("underwater_crab", false).putBoolean("underwater_coins", false)
				.putBoolean("isle_birds", false).putBoolean("underwater_plants", false).commit();
		WallpaperPreferences p = create("day");
		Map<Integer, String> txt = p.getDefaultTexturesPath(), obj = p.getDefaultObjectsPath();
		// Type 7 is nulled in both maps, matching the disposeTexture 7 and disposeObject 7 calls
		// that turning underwater_crab off produces in changesArePushedToListener.
		assertNulls(txt, 7, 56, 45, 46, 47, 48, 42, 40, 43, 44);
		assertNulls(obj, 7, 48, 49, 50, 51, 52, 59, 37, 35, 38, 42, 47);
		assertEquals("textures/necklace.jpg", txt.get(13));
		assertPaths(txt, 59, 10, 33);
		assertPaths(obj, 64, 61, 10);
	}

	/** The density value fills the palms/grass path, density 0 turns them off, no island turns off its parts. */
	@Test
	public void islandPartsFollowDensityAndIsle() {
		// A density string is used as the path suffix ("2" gives palms_2.png), while "0" nulls
		// type 0 instead of building a path.
		prefs.edit().putString("isle_palms_density", "2").putString("isle_plants_density", "0").commit();
		WallpaperPreferences p = create("night");
		assertEquals("textures/palms_2.png", p.getDefaultTexturesPath().get(19));
		assertEquals("models/palms.txt", p.getDefaultObjectsPath().get(21));
		assertNull(p.getDefaultTexturesPath().get(0));
		assertNull(p.getDefaultObjectsPath().get(0));

		// isle off wins over a nonzero plants density of "3": every island type becomes null, but
		// types 2, 9 and 32 still have paths.
		prefs.edit().putBoolean("isle", false).putString("isle_plants_density", "3").commit();
		p = create("night");
		assertNulls(p.getDefaultTexturesPath(), 0, 1, 14, 16, 17, 19, 20, 37);
		assertNulls(p.getDefaultObjectsPath(), 0, 1, 14, 15, 17, 18, 21, 22);
		assertPaths(p.getDefaultTexturesPath(), 2, 9, 32);
	}

	/** Moon, campfire, statue light, gemstone glow and the night crab and idol exist only at night. */
	@Test
	public void nightOnlyParts() {
		WallpaperPreferences p = create("night");
		Map<Integer, String> txt = p.getDefaultTexturesPath(), obj = p.getDefaultObjectsPath();
		assertEquals("textures/moon.png", txt.get(32));
		assertEquals("textures/crab_night.jpg", txt.get(56));
		assertPaths(txt, 14, 15, 37, 55, 57, 58);
		assertPaths(obj, 14, 15, 16, 63, 65);
		assertNulls(txt, 7, 49);
		// Texture 36 is rays_night.png both at night and by day; only evening gives
		// rays_evening.png.
		assertEquals("textures/rays_night.png", txt.get(36));

		p = create("day");
		txt = p.getDefaultTexturesPath();
		obj = p.getDefaultObjectsPath();
		assertNulls(txt, 32, 56, 14, 15, 37, 55, 57, 58);
		assertNulls(obj, 14, 15, 16, 63, 65);
		assertEquals("textures/crab.jpg", txt.get(7));
		assertPaths(txt, 49);
		assertEquals("textures/rays_night.png", txt.get(36));
		assertEquals("textures/sky_day.jpg", txt.get(21));
		assertEquals("textures/rays_evening.png", create("evening").getDefaultTexturesPath().get(36));
	}

	/** A changed setting pushes the matching update and dispose calls to the listener. */
	@Test
	public void changesArePushedToListener() {
		// create registers the listener; each assertion follows its commit directly, so the
		// callbacks must already have been delivered when commit returns.
		create("day");
		prefs.edit().putBoolean("underwater_crab", false).commit();
		assertTrue(calls.toString(), calls.contains("disposeTexture 7") && calls.contains("disposeObject 7"));
		prefs.edit().putString("isle_palms_density", "1").commit();
		assertTrue(calls.toString(), calls.contains("updateTexture 19 textures/palms_1.png"));
		// Only the last call is checked: "still" maps to mode 1 and zoom "3" to 3, with direction
		// and view control at 0.
		prefs.edit().putString("camera_mode", "still").putString("camera_zoom", "3").commit();
		assertEquals("updateCamera 1 0 0 3", calls.get(calls.size() - 1));
		// Mode 1 and zoom 3 carry over from the previous commit; "reversed" gives direction 1 and
		// "fixed" gives view control 2.
		prefs.edit().putString("camera_direction", "reversed").putString("camera_view_control", "fixed").commit();
		assertEquals("updateCamera 1 1 2 3", calls.get(calls.size() - 1));
		prefs.edit().putString("power_fps", "25").commit();
		assertEquals("updatePowerFps 25", calls.get(calls.size() - 1));
		// Clearing makes index 0 the first call caused by the time change, so updateTimeOfDay 3
		// must come before the texture updates.
		calls.clear();
		prefs.edit().putString("time_of_day", "night").commit();
		assertEquals("updateTimeOfDay 3", calls.get(0));
		assertTrue(calls.toString(), calls.contains("updateTexture 32 textures/moon.png")
				&& calls.contains("updateTexture 14 textures/fire.png") && calls.contains("updateTexture 21 textures/sky_night.jpg"));
	}

	/** With auto time the hour picks the time type; without it the stored value does. */
	@Test
	public void timeTypeFollowsClockOrStoredValue() {
		prefs.edit().putBoolean("time_auto_change", false).commit();
		WallpaperPreferences p = kept = new WallpaperPreferences(calls, RuntimeEnvironment.getApplication(), prefs);
		// No time_of_day is stored yet, so this checks the default type.
		assertEquals(WallpaperPreferences.DAY_TYPE, p.getTimeType());
		// The same instance p is reused while the stored value changes, so getTimeType must read
		// the preference at each call. The unknown value "noon" falls to NIGHT_TYPE.
		String[] values = { "morning", "day", "evening", "night", "noon" };
		int[] types = { WallpaperPreferences.MORNING_TYPE, WallpaperPreferences.DAY_TYPE,
				WallpaperPreferences.EVENING_TYPE, WallpaperPreferences.NIGHT_TYPE, WallpaperPreferences.NIGHT_TYPE };
		for (int i = 0; i < values.length; i++) {
			prefs.edit().putString("time_of_day", values[i]).commit();
			assertEquals(values[i], types[i], p.getTimeType());
		}

		// The stored value is chosen to differ from the clock's type, so a match below can only
		// come from the clock.
		String notNow = byHour() == WallpaperPreferences.DAY_TYPE ? "morning" : "day";
		prefs.edit().putString("time_of_day", notNow).putBoolean("time_auto_change", true).commit();
		// Sampling the clock before and after the call tolerates an hour boundary crossed in
		// between, e.g. 21:59:59 then 22:00:00 accepts either EVENING_TYPE or NIGHT_TYPE.
		int before = byHour(), type = p.getTimeType(), after = byHour();
		assertTrue("type " + type, type == before || type == after);
	}

	/**
	 * Hours 22 to 5 are night, 6 to 9 morning, 10 to 17 day and 18 to 21 evening; for example,
	 * hour 9 gives MORNING_TYPE and hour 18 gives EVENING_TYPE.
	 */
	private static int byHour() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 22 || hour < 6) {
			return WallpaperPreferences.NIGHT_TYPE;
		}
		if (hour < 10) {
			return WallpaperPreferences.MORNING_TYPE;
		}
		return hour < 18 ? WallpaperPreferences.DAY_TYPE : WallpaperPreferences.EVENING_TYPE;
	}
}
