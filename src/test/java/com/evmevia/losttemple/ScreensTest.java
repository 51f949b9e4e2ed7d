/*
 * Drives the settings activity and the two dialog activities under Robolectric, then checks shared
 * preferences, row views, started intents and toasts. The private helpers build on each other.
 * position finds a preference's index in the settings ListView by key and fails the test when no
 * row matches. row scrolls to that index and idles the main looper so the row is laid out. click
 * hands that row to performItemClick and idles again. shown reads the adapter item. All stored
 * values are read from the application's default SharedPreferences through prefs.
 */
package com.evmevia.losttemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmevia.losttemple.dialog.FishGridPreference;
import com.evmevia.losttemple.dialog.SelectDialog;
import com.evmevia.losttemple.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The options that assertIsleOptionsEnabled expects to switch on and off together with the
	 * "isle" checkbox; "isle_birds" is checked as a checkbox type below but its enabled state is
	 * not asserted because it is not in this list.
	 */
	private static final String[] ISLE_OPTIONS = {"isle_old_statue", "isle_stone_wheels", "isle_campfire", "isle_yacht",
			"isle_palms_density", "isle_plants_density"};

	/** A fish cell toggles its key and image; the cells follow the fish checkbox. */
	@Test
	public void fishGridCellTogglesAndFollowsFishCheckbox() {
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		GridView grid = (GridView) row(s, "fish_enable");
		// The grid lays out nine cells; index 1 is the cell tied to the "fish_2_enable" key and
		// the fish2 drawables, as the asserts below show.
		assertEquals(9, grid.getChildCount());
		ImageView cell = (ImageView) grid.getChildAt(1);
		assertEquals(R.drawable.fish2_on, res(cell));
		// performClick returns true only when a click listener was attached and ran, so this also
		// checks that the cell handles taps itself.
		assertTrue(cell.performClick());
		// Each default is the opposite of the expected value, so the assert fails when the key was
		// never written instead of passing on the default.
		assertFalse(prefs().getBoolean("fish_2_enable", true));
		assertEquals(R.drawable.fish2_off, res(cell));
		cell.performClick();
		assertTrue(prefs().getBoolean("fish_2_enable", false));
		assertEquals(R.drawable.fish2_on, res(cell));

		// The row is looked up again after each click so the assert reads the view the list shows
		// now, not a reference taken before the toggle.
		click(s, "fish");
		grid = (GridView) row(s, "fish_enable");
		assertFalse(grid.getChildAt(1).isEnabled());
		click(s, "fish");
		grid = (GridView) row(s, "fish_enable");
		assertTrue(grid.getChildAt(1).isEnabled());

		// Storing false before building a fresh activity covers the start-up path: the cells must
		// come up disabled from the stored value alone, and one tap on "fish" must enable them.
		prefs().edit().putBoolean("fish", false).commit();
		s = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(((GridView) row(s, "fish_enable")).getChildAt(1).isEnabled());
		click(s, "fish");
		assertTrue(((GridView) row(s, "fish_enable")).getChildAt(1).isEnabled());
	}

	/** Every preference shows with its type; island options and the time list follow their checkboxes; links start their intents. */
	@Test
	public void settingsScreenShowsPreferencesTogglesAndLinks() {
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : new String[] {"time_auto_change", "fish", "fish_auto_fill", "underwater_amulet",
				"underwater_bg_corals", "underwater_bubbles", "underwater_coins", "underwater_crab", "underwater_gemstone",
				"underwater_pillars", "underwater_pink_coral", "underwater_plants", "underwater_rays", "underwater_starfishes",
				"isle", "isle_old_statue", "isle_stone_wheels", "isle_campfire", "isle_yacht", "isle_birds"}) {
			// The key is the assertion message, so a failure names the preference that had the
			// wrong type.
			assertTrue(key, shown(s, key) instanceof CheckBoxPreference);
		}
		for (String key : new String[] {"time_of_day", "camera_mode", "camera_direction", "camera_view_control",
				"camera_zoom", "isle_palms_density", "isle_plants_density", "power_fps"}) {
			assertTrue(key, shown(s, key) instanceof ListPreference);
		}
		assertTrue(shown(s, "fish_enable") instanceof FishGridPreference);

		assertIsleOptionsEnabled(s, true);
		click(s, "isle");
		assertFalse(prefs().getBoolean("isle", true));
		assertIsleOptionsEnabled(s, false);
		click(s, "isle");
		assertIsleOptionsEnabled(s, true);
		// In a fresh run "time_of_day" starts disabled and one tap on "time_auto_change" enables
		// it; settingsStartWithStoredIsleAndTimeState covers the stored-false case.
		assertFalse(s.findPreference("time_of_day").isEnabled());
		click(s, "time_auto_change");
		assertTrue(s.findPreference("time_of_day").isEnabled());

		click(s, "share");
		// getNextStartedActivity takes the intents in the order they were started, so each
		// assertOpens below sees only the intent of its own click.
		Intent share = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(s.getString(R.string.wallpaper_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(s.getString(R.string.wallpaper_link), share.getStringExtra(Intent.EXTRA_TEXT));
		assertOpens(s, "rate", R.string.wallpaper_link_from_app);
		assertOpens(s, "more_games", R.string.hot_pies_links);
		assertOpens(s, "discover_turtle", R.string.wallpaper_turtle_link_from_app);
	}

	/** Stored settings decide at start which options are enabled. */
	@Test
	public void settingsStartWithStoredIsleAndTimeState() {
		// Both values are committed before the activity is built, so only its start-up code can
		// have decided the enabled states asserted below.
		prefs().edit().putBoolean("isle", false).putBoolean("time_auto_change", false).commit();
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		assertIsleOptionsEnabled(s, false);
		assertTrue(s.findPreference("time_of_day").isEnabled());
	}

	/** The launcher dialog's button closes it, opens the live-wallpaper chooser and toasts the wallpaper's name. */
	@Test
	public void selectDialogOpensChooser() {
		Activity d = Robolectric.buildActivity(SelectDialog.class).setup().get();
		d.findViewById(R.id.select_dialog_button).performClick();
		assertTrue(d.isFinishing());
		// The chooser is compared by its action string.
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(d).getNextStartedActivity().getAction());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(d.getString(R.string.wallpaper_name)));
	}

	/** Upgrade yes opens the store link and closes; no only closes. */
	@Test
	public void upgradeDialogYesOpensStoreNoCloses() {
		Activity yes = Robolectric.buildActivity(UpgradeDialog.class).setup().get();
		yes.findViewById(R.id.upgrade_dialog_positive_button).performClick();
		Intent store = shadowOf(yes).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse(yes.getString(R.string.wallpaper_link_from_app)), store.getData());
		assertTrue(yes.isFinishing());

		Activity no = Robolectric.buildActivity(UpgradeDialog.class).setup().get();
		no.findViewById(R.id.upgrade_dialog_negative_button).performClick();
		assertTrue(no.isFinishing());
		// getNextStartedActivity gives null when nothing was started, so the negative button must
		// close without starting any activity.
		assertNull(shadowOf(no).getNextStartedActivity());
	}

	/** With no app to handle them, links and the chooser are swallowed: nothing crashes, no toast, dialogs still close. */
	@Test
	public void missingHandlersAreIgnored() {
		// With checkActivities(true) the shadow application throws ActivityNotFoundException when
		// no activity resolves an intent; the test passes only if every click and button below
		// deals with that and the dialogs still finish.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : new String[] {"share", "rate", "more_games", "discover_turtle"}) {
			click(s, key);
		}
		Activity select = Robolectric.buildActivity(SelectDialog.class).setup().get();
		select.findViewById(R.id.select_dialog_button).performClick();
		assertTrue(select.isFinishing());
		// The toast that selectDialogOpensChooser sees must not appear when the chooser cannot
		// start.
		assertNull(ShadowToast.getTextOfLatestToast());
		Activity upgrade = Robolectric.buildActivity(UpgradeDialog.class).setup().get();
		upgrade.findViewById(R.id.upgrade_dialog_positive_button).performClick();
		assertTrue(upgrade.isFinishing());
	}

	/** In the settings list, the discover-turtle icon spans the row's height at the dimens' aspect ratio. */
	@Test
	public void discoverTurtleIconKeepsAspectRatio() {
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		View row = row(s, "discover_turtle");
		View icon = row.findViewById(R.id.disc_icon);
		float w = s.getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_width);
		float h = s.getResources().getDimensionPixelSize(R.dimen.discover_turtle_icon_height);
		// w and h are floats, so the ratio is not cut by integer division; the cast truncates only
		// the final width. For example, a 120 px row with dimens 200 by 100 must give a 120 px
		// high, 240 px wide icon.
		assertEquals(row.getHeight(), icon.getHeight());
		assertEquals((int) (icon.getHeight() * w / h), icon.getWidth());
	}

	private static void assertIsleOptionsEnabled(Settings s, boolean enabled) {
		for (String key : ISLE_OPTIONS) {
			// The key is the message, so a failure names the option with the wrong state.
			assertEquals(key, enabled, s.findPreference(key).isEnabled());
		}
	}

	private static void assertOpens(Settings s, String key, int link) {
		// The same helper serves every link key; it needs the link's string resource id and
		// compares it, parsed as a Uri, with the started ACTION_VIEW intent's data.
		click(s, key);
		Intent intent = shadowOf(s).getNextStartedActivity();
		assertEquals(key, Intent.ACTION_VIEW, intent.getAction());
		assertEquals(key, Uri.parse(s.getString(link)), intent.getData());
	}

	private static int res(ImageView image) {
		// Compares drawables by the resource id Robolectric recorded when each was created, since
		// a toggled cell gets a new drawable object.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Scrolls the settings list to the preference's row, lays it out and returns the row's view. */
	private static View row(Settings s, String key) {
		ListView list = s.getListView();
		int i = position(s, key);
		// setSelection scrolls the row into view, and idling the looper for 100 ms runs the
		// pending layout so the child views exist.
		list.setSelection(i);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// ListView keeps children only for visible rows, so the adapter position is shifted by the
		// first visible position to get the child index.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** Taps the preference's row in the settings list. */
	private static void click(Settings s, String key) {
		ListView list = s.getListView();
		int i = position(s, key);
		// The row view, its position and its id are the same arguments a real tap passes on, so
		// the activity's preference click handling runs.
		list.performItemClick(row(s, key), i, list.getItemIdAtPosition(i));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static Preference shown(Settings s, String key) {
		return (Preference) s.getListView().getItemAtPosition(position(s, key));
	}

	private static int position(Settings s, String key) {
		ListView list = s.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				return i;
			}
		}
		// fail throws, so the return below is never reached; it exists only because the method
		// must return an int.
		fail("no row for " + key);
		return -1;
	}
}
