/*
 * Runs each entry point under Robolectric and prints what it shows instead of asserting. wallpaper
 * builds a WallpaperHarness and drives it in order through loading, a page scroll, a tap and a
 * drag, printing draw-call counts, camera position, the idol's state and the stored view height.
 * settings walks the preference tree, indenting nested groups. The two dialog methods print every
 * text view of the activity's content view.
 */
package com.evmevia.losttemple;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.scene.GLIdol;
import com.evmevia.losttemple.dialog.SelectDialog;
import com.evmevia.losttemple.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start commands: each method runs one entry point in its host, Robolectric, and
 * prints what a person would see. Run with mvn -q test -Dtest=Start#wallpaper (or #settings,
 * #selectDialog, #upgradeDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void wallpaper() {
		WallpaperHarness w = new WallpaperHarness();
		w.run(100);
		// drawsPerFrame.subList(0, 2) throws unless at least two frames finished during the first
		// 100 ms.
		System.out.println("Frames before the scene loads draw " + w.drawsPerFrame.subList(0, 2) + " calls (the logo)");
		w.run(3000);
		System.out.println("Frames rendered in 3.1 s: " + w.drawsPerFrame.size()
				+ "; a frame of the loaded scene makes " + last(w) + " draw calls");
		// An x offset of 1 with a step of 0.25 is the last of five pages on a 480 px wide screen.
		w.engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 480, 0);
		w.run(100);
		System.out.println("Scrolled to the last page: camera x = " + w.camera().position.x);
		// project turns the world point into the screen pixel the current camera shows it at, so
		// the tap follows any camera move made just before.
		w.tap(w.project(new Vector3(-0.179f, -1.394f, -5.554f)));
		w.run(1500);
		System.out.println("Tapped the idol by day: angry = " + ((GLIdol) WallpaperHarness.field(w.wallpaper(), "mIdol")).isAngry());
		// Screen y grows downward, so going from 600 to 300 drags upward.
		w.drag(600, 300);
		w.run(1500);
		System.out.println("Dragged up: view height stored = "
				+ WallpaperHarness.prefs().getFloat("camera_fixed_view_control", 0f));
		System.out.println("Frames rendered in all: " + w.drawsPerFrame.size() + "; last frame " + last(w) + " draw calls");
	}

	private static int last(WallpaperHarness w) {
		return w.drawsPerFrame.get(w.drawsPerFrame.size() - 1);
	}

	@Test
	public void settings() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		System.out.println(settings.getTitle());
		print(settings.getPreferenceScreen(), "");
	}

	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			// A preference without a title is printed by its key in brackets; "(disabled)" is
			// added only for non-group preferences.
			System.out.println(indent + (p.getTitle() == null ? "[" + p.getKey() + "]" : p.getTitle())
					+ (p.getSummary() == null ? "" : " - " + p.getSummary()) + (p.isEnabled() || p instanceof PreferenceGroup ? "" : " (disabled)"));
			if (p instanceof PreferenceGroup) {
				print((PreferenceGroup) p, indent + "  ");
			}
		}
	}

	@Test
	public void selectDialog() {
		show(Robolectric.buildActivity(SelectDialog.class).setup().get());
	}

	@Test
	public void upgradeDialog() {
		show(Robolectric.buildActivity(UpgradeDialog.class).setup().get());
	}

	private static void show(Activity activity) {
		System.out.println("[" + activity.getTitle() + "]");
		// android.R.id.content is the root of the activity's own layout, so window decoration is
		// not printed.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			// Button extends TextView, so buttons are recognised inside this branch and given a
			// prefix.
			System.out.println((view instanceof android.widget.Button ? "button: " : "") + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
