/*
 * Turns the wallpaper's shared preferences into scene content by resolving, for each texture and
 * mesh type, a resource path, or null when the switches that gate it are off. The constructor
 * loads the preference value arrays, subscribes to preference changes, starts the clock receiver
 * when automatic time of day is on, and caches the enabled flags. getDefaultTexturesPath and
 * getDefaultObjectsPath give the whole starting set. Afterwards each changed key runs a matching
 * update method, which recomputes its flag and either pushes a path to the listener or asks it to
 * dispose the type when the path is null. Time of day comes from the clock while the receiver is
 * registered and from the stored choice otherwise; it decides night-only items, sky formats and
 * day or night variants. dispose must be called to stop both subscriptions.
 */
package com.evmevia.losttemple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;

import com.evmevia.losttemple.structure.GLObjects;
import com.evmevia.losttemple.structure.GLTextures;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds the listener, context and preferences given at construction and reports every change
 * through that one listener. The constructor only reads preferences and calls nothing on the
 * listener, so the first listener call happens when a key changes or the clock receiver fires.
 */
public class WallpaperPreferences {

	/**
	 * Time-of-day kinds returned by getTimeType and passed to the listener. Their numbers do not
	 * follow the order of the time_of_day value array: entry 0 maps to MORNING_TYPE (2), entry 1
	 * to DAY_TYPE (0), entry 2 to EVENING_TYPE (1), and any other value to NIGHT_TYPE (3).
	 */
	public static final int 	DAY_TYPE = 0, 
								EVENING_TYPE = 1,
								MORNING_TYPE = 2, 
								NIGHT_TYPE = 3;

	public static boolean	PRESET_MODE;
	
	/**
	 * Receives every load and dispose request; it is set once and never replaced.
	 */
	private final PreferenceListener mListener;
	private final Context mContext;
	/**
	 * Source of every setting read here. This object registers itself on it, and dispose undoes
	 * that registration.
	 */
	private final SharedPreferences mPrefs;
	/**
	 * Maps a list-style preference key to its entry-value array from resources. These arrays
	 * supply the default when a key is unset and the positions used by getPrefValuePos. A key
	 * missing from this map makes those lookups fail with a NullPointerException when they index
	 * the null array.
	 */
	private final HashMap<String, String[]> mSettingsPref = new HashMap<String, String[]>();
	
	/**
	 * True while the clock receiver is registered. It also selects the time source: getTimeType
	 * and getPathByTimeOfDay read the wall clock when it is set and the stored time_of_day choice
	 * when it is not.
	 */
	private boolean mIsTimeOfDayRegistered;
	
	/**
	 * Cached on and off states, set in the constructor and refreshed by the update method for each
	 * key. Several are combined: the isle items also require isIsleEnabled, the gemstone requires
	 * night, and the statue light requires statue, campfire and isle. isAnimation and the day and
	 * night swaps read these cached values instead of the preferences.
	 */
	public boolean	isFishesEnabled, isBgCoralsEnabled, isPinkCoralsEnabled, isPillarsEnabled, isUnderwaterPlantsEnabled, isCoinsEnabled, 
					isStarsEnabled, isCrabEnabled, isAmuletEnabled, isGemstoneEnabled, isBubblesEnabled, isRaysEnabled, isIsleEnabled, 
					isOldStatueEnabled, isStoneWheelsEnabled, isCampfireEnabled, isYachtEnabled, isPalmsEnabled, isGrassEnabled, 
					isBirdsEnabled, isOldStatueLightEnabled;

	/**
	 * Registered only while automatic time of day is on. Each time tick, clock change or time zone
	 * change re-runs updateTimeOfDay, which re-sends every time-dependent path to the listener.
	 */
	private final BroadcastReceiver mTimeOfDayReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the thread that receives broadcasts for the context, so the listener calls
			// it triggers arrive on that thread as well.
			updateTimeOfDay();
		}
	};
	
	/**
	 * Callback side of this class. The update methods turn null paths into dispose calls, so an
	 * implementation gets either a load with a path or a release for a type, never a null path.
	 */
	public interface PreferenceListener {

		/**
		 * Called with a non-null path built from string resources, which may be formatted with a
		 * preference or time-of-day value.
		 */
		void updateTexture(int textureType, String path);
		void updateObject(int objectType, String path);
		/**
		 * Called in place of updateTexture whenever the resolved path is null. This covers
		 * switched-off items, daytime for night-only items and the inactive half of a day and
		 * night pair.
		 */
		void disposeTexture(int textureType);
		void disposeObject(int objectType);
		/**
		 * Receives SceneMotionController constants chosen from list positions in updateCamera, not
		 * the raw preference strings.
		 */
		void updateCamera(int mode, int direction, int viewControl, int zoom);
		/**
		 * Receives one of the four type constants declared above.
		 */
		void updateTimeOfDay(int timeType);
		/**
		 * Receives the power_fps entry value parsed as an integer.
		 */
		void updatePowerFps(int fps);
		/**
		 * Invoked after every single fish slot change, nine times in a row when the master fish
		 * switch changes, and once when fish_auto_fill changes.
		 */
		void autoFillFish();
	}

	/**
	 * The order of steps matters. The value arrays must be loaded before any list preference is
	 * read. The receiver must be registered before the flags are computed, because getTimeType
	 * reads the clock only once registration has happened.
	 */
	public WallpaperPreferences(PreferenceListener listener, Context context,
			SharedPreferences prefs) {
		this.mListener = listener;
		this.mContext = context;
		this.mPrefs = prefs;
		
		// Must run first, since every list lookup indexes these arrays, including the one
		// getTimeType makes for the gemstone and campfire flags.
		fillSettingsPref();
		// SharedPreferences keeps registered listeners only weakly, so the listener is held in a
		// final field to stay reachable for as long as this object is.
		mPrefs.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
		
		// Set to false so that the first registerTimeOfDayReceiver call really registers and
		// unregisterTimeOfDayReceiver is a no-op on a fresh instance.
		mIsTimeOfDayRegistered = false;
		// An unset time_auto_change counts as on, so by default the scene follows the clock.
		if (mPrefs.getBoolean("time_auto_change", true))
			registerTimeOfDayReceiver();
		else unregisterTimeOfDayReceiver();
		
		// Each boolean key defaults to true when unset, through getBooleanPrefValue.
		isFishesEnabled = getBooleanPrefValue("fish");
		isBgCoralsEnabled = getBooleanPrefValue("underwater_bg_corals");
		isPinkCoralsEnabled = getBooleanPrefValue("underwater_pink_coral");
		isPillarsEnabled = getBooleanPrefValue("underwater_pink_coral");
		isUnderwaterPlantsEnabled = getBooleanPrefValue("underwater_plants");
		isPillarsEnabled = getBooleanPrefValue("underwater_pillars");
		isCoinsEnabled = getBooleanPrefValue("underwater_coins");
		isStarsEnabled = getBooleanPrefValue("underwater_starfishes");
		isCrabEnabled = getBooleanPrefValue("underwater_crab");
		isAmuletEnabled = getBooleanPrefValue("underwater_amulet");
		// At construction the gemstone needs both its key and night time. For example, at 14:00
		// with the clock in use, hour 14 gives entry 1, getTimeType returns DAY_TYPE, and the flag
		// is false even when the key is on.
		isGemstoneEnabled = getBooleanPrefValue("underwater_gemstone") && (getTimeType() == NIGHT_TYPE);
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		isRaysEnabled = getBooleanPrefValue("underwater_rays");
		isIsleEnabled = getBooleanPrefValue("isle");
		// Isle sub-items are switched off together with the isle, whatever their own keys say.
		isOldStatueEnabled = getBooleanPrefValue("isle_old_statue") && isIsleEnabled;
		isStoneWheelsEnabled = getBooleanPrefValue("isle_stone_wheels") && isIsleEnabled;
		isCampfireEnabled = getBooleanPrefValue("isle_campfire") && (getTimeType() == NIGHT_TYPE);
		isYachtEnabled = getBooleanPrefValue("isle_yacht") && isIsleEnabled;
		// Density lists treat position 0 as off. With the key unset the default is entry 4, so
		// isOn returns true. A stored value at position 2 is also on, and one at position 0 is
		// off.
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
		isGrassEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
		isBirdsEnabled = getBooleanPrefValue("isle_birds");
		// Derived from flags already set above, so it must stay after the statue, campfire and
		// isle lines.
		isOldStatueLightEnabled = isOldStatueEnabled && isCampfireEnabled && isIsleEnabled;
	}
	
	/**
	 * Reads the entry-value arrays once. The keys stored here are the only ones the list lookups
	 * may be called with.
	 */
	private void fillSettingsPref() {
		Resources r = mContext.getResources();
		mSettingsPref.put("camera_mode", r.getStringArray(R.array.entryvalues_list_camera_mode_preference));
		mSettingsPref.put("camera_direction", r.getStringArray(R.array.entryvalues_list_camera_direction_preference));
		mSettingsPref.put("camera_view_control", r.getStringArray(R.array.entryvalues_list_camera_view_control_preference));
		mSettingsPref.put("camera_zoom", r.getStringArray(R.array.entryvalues_list_camera_zoom_preference));
		mSettingsPref.put("isle_palms_density",	r.getStringArray(R.array.entryvalues_list_isle_palms_density_preference));
		mSettingsPref.put("isle_plants_density", r.getStringArray(R.array.entryvalues_list_isle_plants_density_preference));
		mSettingsPref.put("time_of_day", r.getStringArray(R.array.entryvalues_list_time_preference));
		mSettingsPref.put("power_fps", r.getStringArray(R.array.entryvalues_list_power_fps_preference));
	}
	
	/**
	 * Maps a texture type to its path string from resources, with no preference check. An unknown
	 * type gives null, which the update calls turn into a dispose. The formatting helpers need a
	 * listed type, because String.format throws a NullPointerException for a null format.
	 */
	private String getTexturePath(int textureType) {
		String texturePath = null;

		switch (textureType) {
		case GLTextures.TXT_GRASS:
			texturePath = mContext.getResources().getString(R.string.grass_txt_path);
			break;
		case GLTextures.TXT_GROUND:
			texturePath = mContext.getResources().getString(R.string.ground_txt_path);
			break;
		case GLTextures.TXT_BOTTOM_NEAR:
			texturePath = mContext.getResources().getString(R.string.bottom_near_txt_path);
			break;
		case GLTextures.TXT_CORAL_BLUE:
			texturePath = mContext.getResources().getString(R.string.coral_blue_txt_path);
			break;
		case GLTextures.TXT_CORAL_PINK:
			texturePath = mContext.getResources().getString(R.string.coral_pink_txt_path);
			break;
		case GLTextures.TXT_CORAL_GREEN:
			texturePath = mContext.getResources().getString(R.string.coral_green_txt_path);
			break;
		case GLTextures.TXT_CORAL_RED:
			texturePath = mContext.getResources().getString(R.string.coral_red_txt_path);
			break;
		case GLTextures.TXT_CRAB:
			texturePath = mContext.getResources().getString(R.string.crab_txt_path);
			break;
		case GLTextures.TXT_GRADIENT:
			texturePath = mContext.getResources().getString(R.string.gradient_txt_path);
			break;
		case GLTextures.TXT_BOTTOM_FAR:
			texturePath = mContext.getResources().getString(R.string.bottom_far_txt_path);
			break;
		case GLTextures.TXT_STAR_GREEN:
			texturePath = mContext.getResources().getString(R.string.star_green_txt_path);
			break;
		case GLTextures.TXT_STAR_PURPLE:
			texturePath = mContext.getResources().getString(R.string.star_purple_txt_path);
			break;
		case GLTextures.TXT_STAR_RED:
			texturePath = mContext.getResources().getString(R.string.star_red_txt_path);
			break;
		case GLTextures.TXT_NECKLACE:
			texturePath = mContext.getResources().getString(R.string.necklace_txt_path);
			break;
		case GLTextures.TXT_FIRE:
			texturePath = mContext.getResources().getString(R.string.fire_txt_path);
			break;
		case GLTextures.TXT_STAIRS_LIGHT:
			texturePath = mContext.getResources().getString(R.string.stairs_light_txt_path);
			break;
		case GLTextures.TXT_CATAMARAN:
			texturePath = mContext.getResources().getString(R.string.catamaran_txt_path);
			break;
		case GLTextures.TXT_MONUMENTS_MIDDLE:
			texturePath = mContext.getResources().getString(R.string.monuments_middle_txt_path);
			break;
		case GLTextures.TXT_OCEAN:
			texturePath = mContext.getResources().getString(R.string.ocean_txt_path);
			break;
		case GLTextures.TXT_PALMS:
			texturePath = mContext.getResources().getString(R.string.palms_txt_path);
			break;
		case GLTextures.TXT_MONUMENTS_LEFT:
			texturePath = mContext.getResources().getString(R.string.monuments_left_txt_path);
			break;
		case GLTextures.TXT_SKY:
			texturePath = mContext.getResources().getString(R.string.sky_txt_path);
			break;
		case GLTextures.TXT_SUN:
			texturePath = mContext.getResources().getString(R.string.sun_txt_path);
			break;
		case GLTextures.TXT_FISH_1:
			texturePath = mContext.getResources().getString(R.string.fish_1_txt_path);
			break;
		case GLTextures.TXT_FISH_2:
			texturePath = mContext.getResources().getString(R.string.fish_2_txt_path);
			break;
		case GLTextures.TXT_FISH_3:
			texturePath = mContext.getResources().getString(R.string.fish_3_txt_path);
			break;
		case GLTextures.TXT_FISH_4:
			texturePath = mContext.getResources().getString(R.string.fish_4_txt_path);
			break;
		case GLTextures.TXT_FISH_5:
			texturePath = mContext.getResources().getString(R.string.fish_5_txt_path);
			break;
		case GLTextures.TXT_FISH_6:
			texturePath = mContext.getResources().getString(R.string.fish_6_txt_path);
			break;
		case GLTextures.TXT_FISH_7:
			texturePath = mContext.getResources().getString(R.string.fish_7_txt_path);
			break;
		case GLTextures.TXT_FISH_8:
			texturePath = mContext.getResources().getString(R.string.fish_8_txt_path);
			break;
		case GLTextures.TXT_FISH_9:
			texturePath = mContext.getResources().getString(R.string.fish_9_txt_path);
			break;
		case GLTextures.TXT_ADD_MOON:
			texturePath = mContext.getResources().getString(R.string.moon_txt_path);
			break;
		case GLTextures.TXT_BUBBLE_1:
			texturePath = mContext.getResources().getString(R.string.bubble_1_txt_path);
			break;
		case GLTextures.TXT_BUBBLE_2:
			texturePath = mContext.getResources().getString(R.string.bubble_2_txt_path);
			break;
		case GLTextures.TXT_BUBBLE_3:
			texturePath = mContext.getResources().getString(R.string.bubble_3_txt_path);
			break;
		case GLTextures.TXT_RAYS:
			texturePath = mContext.getResources().getString(R.string.rays_txt_path);
			break;
		case GLTextures.TXT_MONUMENTS_LIGHT:
			texturePath = mContext.getResources().getString(R.string.monuments_light_txt_path);
			break;
		case GLTextures.TXT_BIRD:
			texturePath = mContext.getResources().getString(R.string.bird_txt_path);
			break;
		case GLTextures.TXT_STAIRS:
			texturePath = mContext.getResources().getString(R.string.stairs_txt_path);
			break;
		case GLTextures.TXT_STONE:
			texturePath = mContext.getResources().getString(R.string.stone_txt_path);
			break;
		case GLTextures.TXT_PLANT_KUST_LOPUH:
			texturePath = mContext.getResources().getString(R.string.plant_kust_lopuh_txt_path);
			break;
		case GLTextures.TXT_PLANT_TRAVA:
			texturePath = mContext.getResources().getString(R.string.plant_trava_txt_path);
			break;
		case GLTextures.TXT_COINS_ANIM_CLEAR:
			texturePath = mContext.getResources().getString(R.string.coins_anim_and_clear_txt_path);
			break;
		case GLTextures.TXT_COINS_SAND:
			texturePath = mContext.getResources().getString(R.string.coins_sand_txt_path);
			break;
		case GLTextures.TXT_COINS_SHADOW_1:
			texturePath = mContext.getResources().getString(R.string.coins_shadow_1_txt_path);
			break;
		case GLTextures.TXT_COINS_SHADOW_2:
			texturePath = mContext.getResources().getString(R.string.coins_shadow_2_txt_path);
			break;
		case GLTextures.TXT_IDOL:
			texturePath = mContext.getResources().getString(R.string.idol_txt_path);
			break;
		case GLTextures.TXT_PILLARS:
			texturePath = mContext.getResources().getString(R.string.pillars_txt_path);
			break;
		case GLTextures.TXT_PILLARS_DNO:
			texturePath = mContext.getResources().getString(R.string.pillars_dno_txt_path);
			break;
		case GLTextures.TXT_QUETZAL_BODY:
			texturePath = mContext.getResources().getString(R.string.quetzal_body_txt_path);
			break;
		case GLTextures.TXT_QUETZAL_HEAD:
			texturePath = mContext.getResources().getString(R.string.quetzal_head_txt_path);
			break;
		case GLTextures.TXT_FLARE_COIN_NECKLACE:
			texturePath = mContext.getResources().getString(R.string.flare_coin_necklace_txt_path);
			break;
		case GLTextures.TXT_IDOL_GLOW:
			texturePath = mContext.getResources().getString(R.string.idol_glow_txt_path);
			break;
		case GLTextures.TXT_CRAB_NIGHT:
			texturePath = mContext.getResources().getString(R.string.crab_night_txt_path);
			break;
		case GLTextures.TXT_QUETZAL_HEAD_NIGHT:
			texturePath = mContext.getResources().getString(R.string.quetzal_head_night_txt_path);
			break;
		case GLTextures.TXT_IDOL_NIGHT:
			texturePath = mContext.getResources().getString(R.string.idol_night_txt_path);
			break;
		case GLTextures.TXT_PLANT_REPLACE:
			texturePath = mContext.getResources().getString(R.string.plant_replace_txt_path);
			break;
		default:
			break;
		}
		return texturePath;
	}
	
	/**
	 * Returns the path only when every given boolean key is true, each read with defValue when
	 * unset. The && skips reading further keys after the first false, and with no keys the path is
	 * always returned. Example: isle_yacht true and isle false yield null for the catamaran.
	 */
	private String getTexturePath(int textureType, boolean defValue, String... enableSettingKeys) {		
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey, defValue);
		
		return isEnable ? getTexturePath(textureType) : null;
	}
	
	/**
	 * Unset gating keys count as enabled. A call with only the type binds to the one-argument
	 * overload above, which checks nothing.
	 */
	private String getTexturePath(int textureType, String... enableSettingKeys) {
		return getTexturePath(textureType, true, enableSettingKeys);
	}
	
	/**
	 * Mesh counterpart of the texture switch: unknown types return null, and no preference is
	 * consulted here.
	 */
	private String getObjectPath(int objectType) {
		String objectPath = null;
		
		switch (objectType) {
		case GLObjects.OBJ_GRASS:
			objectPath = mContext.getResources().getString(R.string.grass_obj_path);
			break;
		case GLObjects.OBJ_GROUND:
			objectPath = mContext.getResources().getString(R.string.ground_obj_path);
			break;
		case GLObjects.OBJ_BOTTOM_NEAR:
			objectPath = mContext.getResources().getString(R.string.bottom_near_obj_path);
			break;
		case GLObjects.OBJ_CORAL_BLUE:
			objectPath = mContext.getResources().getString(R.string.coral_blue_obj_path);
			break;
		case GLObjects.OBJ_CORAL_PINK:
			objectPath = mContext.getResources().getString(R.string.coral_pink_obj_path);
			break;
		case GLObjects.OBJ_CORAL_GREEN:
			objectPath = mContext.getResources().getString(R.string.coral_green_obj_path);
			break;
		case GLObjects.OBJ_CORAL_RED:
			objectPath = mContext.getResources().getString(R.string.coral_red_obj_path);
			break;
		case GLObjects.OBJ_CRAB:
			objectPath = mContext.getResources().getString(R.string.crab_obj_path);
			break;
		case GLObjects.OBJ_GRADIENT:
			objectPath = mContext.getResources().getString(R.string.gradient_obj_path);
			break;
		case GLObjects.OBJ_BOTTOM_FAR:
			objectPath = mContext.getResources().getString(R.string.bottom_far_obj_path);
			break;
		case GLObjects.OBJ_STAR_GREEN:
			objectPath = mContext.getResources().getString(R.string.star_green_obj_path);
			break;
		case GLObjects.OBJ_STAR_PURPLE:
			objectPath = mContext.getResources().getString(R.string.star_purple_obj_path);
			break;
		case GLObjects.OBJ_STAR_RED_1:
			objectPath = mContext.getResources().getString(R.string.star_red_obj_path);
			break;
		case GLObjects.OBJ_STAR_RED_2:
			objectPath = mContext.getResources().getString(R.string.star_red2_obj_path);
			break;
		case GLObjects.OBJ_MONUMENTS_LIGHT:
			objectPath = mContext.getResources().getString(R.string.monuments_light_obj_path);
			break;
		case GLObjects.OBJ_FIRE:
			objectPath = mContext.getResources().getString(R.string.fire_obj_path);
			break;
		case GLObjects.OBJ_STAIRS_LIGHT:
			objectPath = mContext.getResources().getString(R.string.stairs_obj_path);
			break;
		case GLObjects.OBJ_CATAMARAN:
			objectPath = mContext.getResources().getString(R.string.catamaran_obj_path);
			break;
		case GLObjects.OBJ_MONUMENTS_MIDDLE:
			objectPath = mContext.getResources().getString(R.string.monuments_middle_obj_path);
			break;
		case GLObjects.OBJ_OCEAN_FAR:
			objectPath = mContext.getResources().getString(R.string.ocean_far_obj_path);
			break;
		case GLObjects.OBJ_OCEAN_NEAR:
			objectPath = mContext.getResources().getString(R.string.ocean_near_obj_path);
			break;
		case GLObjects.OBJ_PALMS:
			objectPath = mContext.getResources().getString(R.string.palms_obj_path);
			break;
		case GLObjects.OBJ_MONUMENTS_LEFT:
			objectPath = mContext.getResources().getString(R.string.monuments_left_obj_path);
			break;
		case GLObjects.OBJ_SKY:
			objectPath = mContext.getResources().getString(R.string.sky_obj_path);
			break;
		case GLObjects.OBJ_FISH_1:
			objectPath = mContext.getResources().getString(R.string.fish_1_obj_path);
			break;
		case GLObjects.OBJ_FISH_2:
			objectPath = mContext.getResources().getString(R.string.fish_2_obj_path);
			break;
		case GLObjects.OBJ_FISH_3:
			objectPath = mContext.getResources().getString(R.string.fish_3_obj_path);
			break;
		case GLObjects.OBJ_FISH_4:
			objectPath = mContext.getResources().getString(R.string.fish_4_obj_path);
			break;
		case GLObjects.OBJ_FISH_5:
			objectPath = mContext.getResources().getString(R.string.fish_5_obj_path);
			break;
		case GLObjects.OBJ_FISH_6:
			objectPath = mContext.getResources().getString(R.string.fish_6_obj_path);
			break;
		case GLObjects.OBJ_FISH_7:
			objectPath = mContext.getResources().getString(R.string.fish_7_obj_path);
			break;
		case GLObjects.OBJ_FISH_8:
			objectPath = mContext.getResources().getString(R.string.fish_8_obj_path);
			break;
		case GLObjects.OBJ_FISH_9:
			objectPath = mContext.getResources().getString(R.string.fish_9_obj_path);
			break;
		case GLObjects.OBJ_RAYS_1:
			objectPath = mContext.getResources().getString(R.string.rays_1_obj_path);
			break;
		case GLObjects.OBJ_RAYS_2:
			objectPath = mContext.getResources().getString(R.string.rays_2_obj_path);
			break;
		case GLObjects.OBJ_BIRD:
			objectPath = mContext.getResources().getString(R.string.bird_obj_path);
			break;
		case GLObjects.OBJ_STAIRS:
			objectPath = mContext.getResources().getString(R.string.stairs_obj_path);
			break;
		case GLObjects.OBJ_STONE:
			objectPath = mContext.getResources().getString(R.string.stone_obj_path);
		break;
		case GLObjects.OBJ_PLANT_KUST_1:
			objectPath = mContext.getResources().getString(R.string.plant_kust_1_1_obj_path);
			break;
		case GLObjects.OBJ_PLANT_KUST_2:
			objectPath = mContext.getResources().getString(R.string.plant_kust_2_obj_path);
			break;
		case GLObjects.OBJ_PLANT_KUST_3:
			objectPath = mContext.getResources().getString(R.string.plant_kust_3_obj_path);
			break;
		case GLObjects.OBJ_PLANT_KUST_4:
			objectPath = mContext.getResources().getString(R.string.plant_kust_4_obj_path);
			break;
		case GLObjects.OBJ_PLANT_LOPUH:
			objectPath = mContext.getResources().getString(R.string.plant_lopuh_1_obj_path);
			break;
		case GLObjects.OBJ_PLANT_LOPUH_1:
			objectPath = mContext.getResources().getString(R.string.plant_lopuh_001_obj_path);
			break;
		case GLObjects.OBJ_PLANT_LOPUH_SMALL:
			objectPath = mContext.getResources().getString(R.string.plant_lopuh_small_1_obj_path);
			break;
		case GLObjects.OBJ_PLANT_TRAVA:
			objectPath = mContext.getResources().getString(R.string.plant_trava_1_obj_path);
			break;
		case GLObjects.OBJ_PLANT_TRAVA_1:
			objectPath = mContext.getResources().getString(R.string.plant_trava_001_obj_path);
			break;
		case GLObjects.OBJ_PLANT_TRAVA_2:
			objectPath = mContext.getResources().getString(R.string.plant_trava_002_obj_path);
			break;
		case GLObjects.OBJ_COINS_ANIM:
			objectPath = mContext.getResources().getString(R.string.coins_anim_obj_path);
			break;
		case GLObjects.OBJ_COINS_CLEAR:
			objectPath = mContext.getResources().getString(R.string.coins_clear_obj_path);
			break;
		case GLObjects.OBJ_COINS_SAND:
			objectPath = mContext.getResources().getString(R.string.coins_sand_obj_path);
		break;
		case GLObjects.OBJ_COINS_SHADOW_1:
			objectPath = mContext.getResources().getString(R.string.coins_shadow_1_obj_path);
			break;
		case GLObjects.OBJ_COINS_SHADOW_2:
			objectPath = mContext.getResources().getString(R.string.coins_shadow_2_obj_path);
			break;
		case GLObjects.OBJ_IDOL_BODY:
			objectPath = mContext.getResources().getString(R.string.idol_body_obj_path);
			break;
		case GLObjects.OBJ_IDOL_POSTAMENT:
			objectPath = mContext.getResources().getString(R.string.idol_postament_obj_path);
			break;
		case GLObjects.OBJ_PILLARS:
			objectPath = mContext.getResources().getString(R.string.pillars_obj_path);
			break;
		case GLObjects.OBJ_PILLARS_DNO: 
			objectPath = mContext.getResources().getString(R.string.pillars_dno_obj_path);
			break;
		case GLObjects.OBJ_QUETZAL_BODY:
			objectPath = mContext.getResources().getString(R.string.quetzal_body_obj_path);
			break;
		case GLObjects.OBJ_QUETZAL_HEAD:
			objectPath = mContext.getResources().getString(R.string.quetzal_head_obj_path);
			break;
		case GLObjects.OBJ_FLARE_COIN:
			objectPath = mContext.getResources().getString(R.string.flare_coin_obj_path);
			break;
		case GLObjects.OBJ_FLARE_NECKLACE:
			objectPath = mContext.getResources().getString(R.string.flare_necklace_obj_path);
			break;
		case GLObjects.OBJ_NECKLACE:
			objectPath = mContext.getResources().getString(R.string.necklace_obj_path);
			break;
		case GLObjects.OBJ_PLANT_KUST_5:
			objectPath = mContext.getResources().getString(R.string.plant_kust_5_obj_path);
			break;
		case GLObjects.OBJ_IDOL_GLOW:
			objectPath = mContext.getResources().getString(R.string.idol_glow_obj_path);
			break;
		case GLObjects.OBJ_PLANT_REPLACE:
			objectPath = mContext.getResources().getString(R.string.plant_replace_obj_path);
			break;
		case GLObjects.OBJ_QUETZAL_HEAD_NIGHT:
			objectPath = mContext.getResources().getString(R.string.quetzal_head_night_obj_path);
			break;
		default:
			break;
		}
		return objectPath;
	}
	
	/**
	 * Gates the mesh path the same way as the texture version. All keys must be true, unset keys
	 * take defValue, and no keys means no gate.
	 */
	private String getObjectPath(int objectType, boolean defValue, String... enableSettingKeys) {		
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey, defValue);
		
		return isEnable ? getObjectPath(objectType) : null;
	}
	
	/**
	 * Defaults unset gating keys to true.
	 */
	private String getObjectPath(int objectType, String... enableSettingKeys) {
		return getObjectPath(objectType, true, enableSettingKeys);
	}
	
	/**
	 * Builds the full starting texture set. Every type handled here gets an entry, with null
	 * standing for currently off. It reads the cached flags for palms, grass, gemstone and
	 * underwater plants, so it reflects the state left by the constructor and the later update
	 * methods.
	 */
	public HashMap<Integer, String> getDefaultTexturesPath() {
			
		// Needed further down to swap the day value for the night value when choosing the rays
		// texture.
		final String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		// The time type is computed once, so every night-only entry in this map agrees even if the
		// hour changes while the map is built.
		final int type = getTimeType();
		HashMap<Integer, String> texturesPath = new HashMap<Integer, String>();
			
		// isle objects
		texturesPath.put(GLTextures.TXT_CATAMARAN, getTexturePath(GLTextures.TXT_CATAMARAN, "isle_yacht", "isle"));
		// Each isle item needs its own key and the isle key, and an unset key counts as on.
		texturesPath.put(GLTextures.TXT_MONUMENTS_MIDDLE, getTexturePath(GLTextures.TXT_MONUMENTS_MIDDLE, "isle_old_statue", "isle"));
		texturesPath.put(GLTextures.TXT_MONUMENTS_LEFT, getTexturePath(GLTextures.TXT_MONUMENTS_LEFT, "isle_stone_wheels", "isle"));
		// The light needs night time plus statue, campfire and isle all on. By day it is null
		// without reading those keys.
		texturesPath.put(GLTextures.TXT_MONUMENTS_LIGHT, (type == NIGHT_TYPE) ? getTexturePath(GLTextures.TXT_MONUMENTS_LIGHT, "isle_old_statue", "isle_campfire", "isle") : null);
		texturesPath.put(GLTextures.TXT_FIRE, (type == NIGHT_TYPE) ? getTexturePath(GLTextures.TXT_FIRE, "isle_campfire", "isle") : null);	
		// Ground follows the isle switch alone.
		texturesPath.put(GLTextures.TXT_GROUND,getTexturePath(GLTextures.TXT_GROUND, "isle"));
		
		// The palm path is a format string filled with the density value, which is entry 4 when
		// unset, so a different density gives a different path.
		final String palmsTxtPath = isPalmsEnabled ? getFormatTexturePath(GLTextures.TXT_PALMS, 4, "isle_palms_density") : null;
		texturesPath.put(GLTextures.TXT_PALMS, palmsTxtPath);
		
		final String grassTxtPath = isGrassEnabled ? getFormatTexturePath(GLTextures.TXT_GRASS, 4, "isle_plants_density") : null;
		texturesPath.put(GLTextures.TXT_GRASS, grassTxtPath);
		
		// The seabed layers have no switch and always resolve.
		texturesPath.put(GLTextures.TXT_BOTTOM_NEAR, getTexturePath(GLTextures.TXT_BOTTOM_NEAR));
		texturesPath.put(GLTextures.TXT_BOTTOM_FAR, getTexturePath(GLTextures.TXT_BOTTOM_FAR));
		
		// underwater
		texturesPath.put(GLTextures.TXT_CORAL_RED, getTexturePath(GLTextures.TXT_CORAL_RED, "underwater_bg_corals"));
		texturesPath.put(GLTextures.TXT_CORAL_GREEN, getTexturePath(GLTextures.TXT_CORAL_GREEN, "underwater_bg_corals"));
		// Pink coral has its own key, separate from the background corals.
		texturesPath.put(GLTextures.TXT_CORAL_PINK, getTexturePath(GLTextures.TXT_CORAL_PINK, "underwater_pink_coral"));
		texturesPath.put(GLTextures.TXT_CORAL_BLUE, getTexturePath(GLTextures.TXT_CORAL_BLUE, "underwater_bg_corals"));
		// night crab and day crab
		texturesPath.put(GLTextures.TXT_CRAB_NIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_CRAB_NIGHT, "underwater_crab") : null);
		// Exactly one crab texture is set: the night one while the gemstone flag is on, the day
		// one otherwise. Each is still gated by underwater_crab.
		texturesPath.put(GLTextures.TXT_CRAB, (!isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_CRAB, "underwater_crab") : null);
		
		// All three starfish textures share one key.
		texturesPath.put(GLTextures.TXT_STAR_GREEN, getTexturePath(GLTextures.TXT_STAR_GREEN, "underwater_starfishes"));
		texturesPath.put(GLTextures.TXT_STAR_PURPLE, getTexturePath(GLTextures.TXT_STAR_PURPLE, "underwater_starfishes"));
		texturesPath.put(GLTextures.TXT_STAR_RED, getTexturePath(GLTextures.TXT_STAR_RED, "underwater_starfishes"));
		// In auto mode this is the clock-based value, otherwise the stored choice. It fills the
		// format strings of the sky, sun, gradient and ocean paths.
		final String timeOfDayPath = getPathByTimeOfDay();
		
		texturesPath.put(GLTextures.TXT_SKY, getFormatTexturePathByConst(GLTextures.TXT_SKY, timeOfDayPath));
		texturesPath.put(GLTextures.TXT_SUN, getFormatTexturePathByConst(GLTextures.TXT_SUN, timeOfDayPath));
		texturesPath.put(GLTextures.TXT_GRADIENT, getFormatTexturePathByConst(GLTextures.TXT_GRADIENT, timeOfDayPath));		
		texturesPath.put(GLTextures.TXT_OCEAN, getFormatTexturePathByConst(GLTextures.TXT_OCEAN, timeOfDayPath));
		// The extra moon texture exists only at night.
		texturesPath.put(GLTextures.TXT_ADD_MOON, (type == NIGHT_TYPE) ? getTexturePath(GLTextures.TXT_ADD_MOON) : null);
		
		// Fish paths need both the master fish key and the per-fish key.
		texturesPath.put(GLTextures.TXT_FISH_1, getFishTexturePath(GLTextures.TXT_FISH_1, "fish_1_enable"));
		texturesPath.put(GLTextures.TXT_FISH_2, getFishTexturePath(GLTextures.TXT_FISH_2, "fish_2_enable"));
		texturesPath.put(GLTextures.TXT_FISH_3, getFishTexturePath(GLTextures.TXT_FISH_3, "fish_3_enable"));
		texturesPath.put(GLTextures.TXT_FISH_4, getFishTexturePath(GLTextures.TXT_FISH_4, "fish_4_enable"));
		texturesPath.put(GLTextures.TXT_FISH_5, getFishTexturePath(GLTextures.TXT_FISH_5, "fish_5_enable"));
		texturesPath.put(GLTextures.TXT_FISH_6, getFishTexturePath(GLTextures.TXT_FISH_6, "fish_6_enable"));
		texturesPath.put(GLTextures.TXT_FISH_7, getFishTexturePath(GLTextures.TXT_FISH_7, "fish_7_enable"));
		texturesPath.put(GLTextures.TXT_FISH_8, getFishTexturePath(GLTextures.TXT_FISH_8, "fish_8_enable"));
		texturesPath.put(GLTextures.TXT_FISH_9, getFishTexturePath(GLTextures.TXT_FISH_9, "fish_9_enable"));

		// the second time-of-day value uses the rays texture of the last one
		final String constTimeOfDay = timeOfDayPath.equals(timeOfDayArray[1])
				? timeOfDayArray[3]
				: timeOfDayPath;
		
		texturesPath.put(GLTextures.TXT_BUBBLE_1, getTexturePath(GLTextures.TXT_BUBBLE_1, "underwater_bubbles"));
		texturesPath.put(GLTextures.TXT_BUBBLE_2, getTexturePath(GLTextures.TXT_BUBBLE_2, "underwater_bubbles"));
		texturesPath.put(GLTextures.TXT_BUBBLE_3, getTexturePath(GLTextures.TXT_BUBBLE_3, "underwater_bubbles"));
		// Rays are gated by underwater_rays and formatted with the substituted value. With the
		// clock at 12:00, the sky is formatted with entry 1 but the rays get entry 3.
		texturesPath.put(GLTextures.TXT_RAYS, getFormatTexturePathByConst(GLTextures.TXT_RAYS, constTimeOfDay, "underwater_rays"));
		// Birds need only isle_birds, not the isle key.
		texturesPath.put(GLTextures.TXT_BIRD, getTexturePath(GLTextures.TXT_BIRD, "isle_birds"));
		// Stairs have no switch. Their light variant below is tied to the gemstone flag.
		texturesPath.put(GLTextures.TXT_STAIRS, getTexturePath(GLTextures.TXT_STAIRS));
		texturesPath.put(GLTextures.TXT_STAIRS_LIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_STAIRS_LIGHT) : null);
		texturesPath.put(GLTextures.TXT_PLANT_KUST_LOPUH, getTexturePath(GLTextures.TXT_PLANT_KUST_LOPUH, "underwater_plants"));
		texturesPath.put(GLTextures.TXT_PLANT_TRAVA, getTexturePath(GLTextures.TXT_PLANT_TRAVA, "underwater_plants"));
		// Inverse gate: the replacement plant resolves only while underwater plants are off, so
		// either the plant textures or the replacement are present.
		texturesPath.put(GLTextures.TXT_PLANT_REPLACE, (isUnderwaterPlantsEnabled) ? null : getTexturePath(GLTextures.TXT_PLANT_REPLACE));
		
		texturesPath.put(GLTextures.TXT_COINS_ANIM_CLEAR, getTexturePath(GLTextures.TXT_COINS_ANIM_CLEAR, "underwater_coins"));				
		texturesPath.put(GLTextures.TXT_COINS_SAND, getTexturePath(GLTextures.TXT_COINS_SAND, "underwater_coins"));
		texturesPath.put(GLTextures.TXT_COINS_SHADOW_1, getTexturePath(GLTextures.TXT_COINS_SHADOW_1, "underwater_coins"));
		texturesPath.put(GLTextures.TXT_COINS_SHADOW_2, getTexturePath(GLTextures.TXT_COINS_SHADOW_2, "underwater_coins"));
		// The stone follows the coins switch, not a key of its own.
		texturesPath.put(GLTextures.TXT_STONE, getTexturePath(GLTextures.TXT_STONE, "underwater_coins"));
		
		// night idol and day idol
		texturesPath.put(GLTextures.TXT_IDOL_NIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_IDOL_NIGHT) : null);
		// The day idol and the night idol exclude each other on the gemstone flag.
		texturesPath.put(GLTextures.TXT_IDOL, (!isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_IDOL) : null);
		
		// Both pillar textures follow underwater_pillars.
		texturesPath.put(GLTextures.TXT_PILLARS, getTexturePath(GLTextures.TXT_PILLARS, "underwater_pillars"));
		texturesPath.put(GLTextures.TXT_PILLARS_DNO, getTexturePath(GLTextures.TXT_PILLARS_DNO, "underwater_pillars"));
		
		// idol glow
		texturesPath.put(GLTextures.TXT_IDOL_GLOW, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_IDOL_GLOW) : null);
		
		// Quetzal body and head always resolve; only the night head depends on the gemstone.
		texturesPath.put(GLTextures.TXT_QUETZAL_BODY, getTexturePath(GLTextures.TXT_QUETZAL_BODY));
		texturesPath.put(GLTextures.TXT_QUETZAL_HEAD, getTexturePath(GLTextures.TXT_QUETZAL_HEAD));
		// night quetzal head
		texturesPath.put(GLTextures.TXT_QUETZAL_HEAD_NIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_QUETZAL_HEAD_NIGHT) : null);
		// The flare texture has no gate in this map.
		texturesPath.put(GLTextures.TXT_FLARE_COIN_NECKLACE, getTexturePath(GLTextures.TXT_FLARE_COIN_NECKLACE));
		texturesPath.put(GLTextures.TXT_NECKLACE, getTexturePath(GLTextures.TXT_NECKLACE, "underwater_amulet"));

		return texturesPath;
	}
	
	/**
	 * Builds the starting mesh set. Every mesh type handled here gets an entry, with null meaning
	 * off. Most gates mirror the texture map, but meshes carry no formatted values, and the crab
	 * is one mesh for both crab textures.
	 */
	public HashMap<Integer, String> getDefaultObjectsPath() {
		HashMap<Integer, String> objectsPath = new HashMap<Integer, String>();
		
		// isle
		objectsPath.put(GLObjects.OBJ_CATAMARAN, getObjectPath(GLObjects.OBJ_CATAMARAN, "isle_yacht", "isle"));
		objectsPath.put(GLObjects.OBJ_MONUMENTS_MIDDLE, getObjectPath(GLObjects.OBJ_MONUMENTS_MIDDLE, "isle_old_statue", "isle"));
		objectsPath.put(GLObjects.OBJ_MONUMENTS_LEFT, getObjectPath(GLObjects.OBJ_MONUMENTS_LEFT, "isle_stone_wheels", "isle"));
		objectsPath.put(GLObjects.OBJ_GROUND, getObjectPath(GLObjects.OBJ_GROUND, "isle"));
		
		// Computed before anything night-dependent is added.
		final int type = getTimeType();
		// Key order in the gate does not change the result, since all keys must be true.
		objectsPath.put(GLObjects.OBJ_MONUMENTS_LIGHT, (type == NIGHT_TYPE) ? getObjectPath(GLObjects.OBJ_MONUMENTS_LIGHT, "isle_campfire", "isle_old_statue", "isle") : null);
		objectsPath.put(GLObjects.OBJ_FIRE, (type == NIGHT_TYPE) ? getObjectPath(GLObjects.OBJ_FIRE, "isle_campfire", "isle") : null);
		
		// The palm and grass meshes follow the cached density flags. The density value changes
		// only the texture path, not the mesh path.
		final String palmsObjPath = isPalmsEnabled ? getObjectPath(GLObjects.OBJ_PALMS) : null;
		objectsPath.put(GLObjects.OBJ_PALMS, palmsObjPath);
		
		final String grassObjPath = isGrassEnabled ? getObjectPath(GLObjects.OBJ_GRASS) : null;
		objectsPath.put(GLObjects.OBJ_GRASS, grassObjPath);
		
		objectsPath.put(GLObjects.OBJ_BOTTOM_NEAR, getObjectPath(GLObjects.OBJ_BOTTOM_NEAR));
		objectsPath.put(GLObjects.OBJ_BOTTOM_FAR, getObjectPath(GLObjects.OBJ_BOTTOM_FAR));
		
		// underwater
		objectsPath.put(GLObjects.OBJ_CORAL_RED, getObjectPath(GLObjects.OBJ_CORAL_RED, "underwater_bg_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_GREEN, getObjectPath(GLObjects.OBJ_CORAL_GREEN, "underwater_bg_corals"));
		objectsPath.put(GLObjects.OBJ_CORAL_PINK, getObjectPath(GLObjects.OBJ_CORAL_PINK, "underwater_pink_coral"));
		objectsPath.put(GLObjects.OBJ_CORAL_BLUE, getObjectPath(GLObjects.OBJ_CORAL_BLUE, "underwater_bg_corals"));
		// One crab mesh serves both crab textures, and only underwater_crab gates it.
		objectsPath.put(GLObjects.OBJ_CRAB, getObjectPath(GLObjects.OBJ_CRAB, "underwater_crab"));
		objectsPath.put(GLObjects.OBJ_GRADIENT, getObjectPath(GLObjects.OBJ_GRADIENT));
		
		objectsPath.put(GLObjects.OBJ_STAR_GREEN, getObjectPath(GLObjects.OBJ_STAR_GREEN, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_STAR_PURPLE, getObjectPath(GLObjects.OBJ_STAR_PURPLE, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_STAR_RED_1, getObjectPath(GLObjects.OBJ_STAR_RED_1, "underwater_starfishes"));
		objectsPath.put(GLObjects.OBJ_STAR_RED_2, getObjectPath(GLObjects.OBJ_STAR_RED_2, "underwater_starfishes"));
		// The ocean and sky meshes are constant; time of day changes only their textures.
		objectsPath.put(GLObjects.OBJ_OCEAN_FAR, getObjectPath(GLObjects.OBJ_OCEAN_FAR));
		objectsPath.put(GLObjects.OBJ_OCEAN_NEAR, getObjectPath(GLObjects.OBJ_OCEAN_NEAR));
		objectsPath.put(GLObjects.OBJ_SKY, getObjectPath(GLObjects.OBJ_SKY));
		
		objectsPath.put(GLObjects.OBJ_FISH_1, getFishObjectPath(GLObjects.OBJ_FISH_1, "fish_1_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_2, getFishObjectPath(GLObjects.OBJ_FISH_2, "fish_2_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_3, getFishObjectPath(GLObjects.OBJ_FISH_3, "fish_3_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_4, getFishObjectPath(GLObjects.OBJ_FISH_4, "fish_4_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_5, getFishObjectPath(GLObjects.OBJ_FISH_5, "fish_5_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_6, getFishObjectPath(GLObjects.OBJ_FISH_6, "fish_6_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_7, getFishObjectPath(GLObjects.OBJ_FISH_7, "fish_7_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_8, getFishObjectPath(GLObjects.OBJ_FISH_8, "fish_8_enable"));
		objectsPath.put(GLObjects.OBJ_FISH_9, getFishObjectPath(GLObjects.OBJ_FISH_9, "fish_9_enable"));
		
		// Two ray meshes share the single rays texture.
		objectsPath.put(GLObjects.OBJ_RAYS_1, getObjectPath(GLObjects.OBJ_RAYS_1, "underwater_rays"));
		objectsPath.put(GLObjects.OBJ_RAYS_2, getObjectPath(GLObjects.OBJ_RAYS_2, "underwater_rays"));
		objectsPath.put(GLObjects.OBJ_BIRD, getObjectPath(GLObjects.OBJ_BIRD, "isle_birds"));
		objectsPath.put(GLObjects.OBJ_STAIRS, getObjectPath(GLObjects.OBJ_STAIRS));
		// The stairs light mesh appears only while the gemstone flag is on.
		objectsPath.put(GLObjects.OBJ_STAIRS_LIGHT, (isGemstoneEnabled) ? getObjectPath(GLObjects.OBJ_STAIRS_LIGHT) : null);
		objectsPath.put(GLObjects.OBJ_PLANT_KUST_1, getObjectPath(GLObjects.OBJ_PLANT_KUST_1, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_KUST_2, getObjectPath(GLObjects.OBJ_PLANT_KUST_2, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_KUST_3, getObjectPath(GLObjects.OBJ_PLANT_KUST_3, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_KUST_4, getObjectPath(GLObjects.OBJ_PLANT_KUST_4, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_KUST_5, getObjectPath(GLObjects.OBJ_PLANT_KUST_5, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_LOPUH, getObjectPath(GLObjects.OBJ_PLANT_LOPUH, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_LOPUH_1, getObjectPath(GLObjects.OBJ_PLANT_LOPUH_1, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_LOPUH_SMALL, getObjectPath(GLObjects.OBJ_PLANT_LOPUH_SMALL, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_TRAVA, getObjectPath(GLObjects.OBJ_PLANT_TRAVA, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_TRAVA_1, getObjectPath(GLObjects.OBJ_PLANT_TRAVA_1, "underwater_plants"));
		objectsPath.put(GLObjects.OBJ_PLANT_TRAVA_2, getObjectPath(GLObjects.OBJ_PLANT_TRAVA_2, "underwater_plants"));
		// The replacement mesh appears only while underwater plants are off, matching the texture
		// map.
		objectsPath.put(GLObjects.OBJ_PLANT_REPLACE, (isUnderwaterPlantsEnabled) ? null : getObjectPath(GLObjects.OBJ_PLANT_REPLACE));
		
		objectsPath.put(GLObjects.OBJ_COINS_ANIM, getObjectPath(GLObjects.OBJ_COINS_ANIM, "underwater_coins"));
		objectsPath.put(GLObjects.OBJ_COINS_CLEAR, getObjectPath(GLObjects.OBJ_COINS_CLEAR, "underwater_coins"));
		objectsPath.put(GLObjects.OBJ_COINS_SAND, getObjectPath(GLObjects.OBJ_COINS_SAND, "underwater_coins"));
		objectsPath.put(GLObjects.OBJ_COINS_SHADOW_1, getObjectPath(GLObjects.OBJ_COINS_SHADOW_1, "underwater_coins"));
		objectsPath.put(GLObjects.OBJ_COINS_SHADOW_2, getObjectPath(GLObjects.OBJ_COINS_SHADOW_2, "underwater_coins"));
		// The coin flare mesh is gated by coins, while the necklace flare further down is gated by
		// the amulet.
		objectsPath.put(GLObjects.OBJ_FLARE_COIN, getObjectPath(GLObjects.OBJ_FLARE_COIN, "underwater_coins"));
		objectsPath.put(GLObjects.OBJ_STONE, getObjectPath(GLObjects.OBJ_STONE, "underwater_coins"));
		// The idol meshes are the same by day and night; only the idol texture swaps.
		objectsPath.put(GLObjects.OBJ_IDOL_BODY, getObjectPath(GLObjects.OBJ_IDOL_BODY));
		objectsPath.put(GLObjects.OBJ_IDOL_POSTAMENT, getObjectPath(GLObjects.OBJ_IDOL_POSTAMENT));
		
		objectsPath.put(GLObjects.OBJ_PILLARS, getObjectPath(GLObjects.OBJ_PILLARS, "underwater_pillars"));
		objectsPath.put(GLObjects.OBJ_PILLARS_DNO, getObjectPath(GLObjects.OBJ_PILLARS_DNO, "underwater_pillars"));
		objectsPath.put(GLObjects.OBJ_QUETZAL_BODY, getObjectPath(GLObjects.OBJ_QUETZAL_BODY));
		objectsPath.put(GLObjects.OBJ_QUETZAL_HEAD, getObjectPath(GLObjects.OBJ_QUETZAL_HEAD));
		objectsPath.put(GLObjects.OBJ_QUETZAL_HEAD_NIGHT, (isGemstoneEnabled) ? getObjectPath(GLObjects.OBJ_QUETZAL_HEAD_NIGHT) : null);
		objectsPath.put(GLObjects.OBJ_IDOL_GLOW, (isGemstoneEnabled) ? getObjectPath(GLObjects.OBJ_IDOL_GLOW) : null);
		objectsPath.put(GLObjects.OBJ_FLARE_NECKLACE, getObjectPath(GLObjects.OBJ_FLARE_NECKLACE, "underwater_amulet"));
		objectsPath.put(GLObjects.OBJ_NECKLACE, getObjectPath(GLObjects.OBJ_NECKLACE, "underwater_amulet"));
		
		return objectsPath;
	}

	/**
	 * Central dispatch for textures: a path means load and null means dispose, so every update
	 * method expresses on and off with one call.
	 */
	private void updateTexture(int textureType, String path) {
		if (path != null) mListener.updateTexture(textureType, path);
		else mListener.disposeTexture(textureType);
	}
	
	/**
	 * Same load-or-dispose dispatch for meshes.
	 */
	private void updateObject(int objectType, String path) {
		if (path != null) mListener.updateObject(objectType, path);
		else mListener.disposeObject(objectType);
	}
	
	/**
	 * The flag keeps repeated calls from registering again and marks auto mode for the time
	 * lookups. ACTION_TIME_TICK reaches only receivers registered at run time, which is why the
	 * clock is followed through this receiver.
	 */
	private void registerTimeOfDayReceiver() {
		if (!mIsTimeOfDayRegistered) {
		
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
			intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			mContext.registerReceiver(mTimeOfDayReceiver, intentFilter);
			mIsTimeOfDayRegistered = true;
		}
	}
	
	private void unregisterTimeOfDayReceiver() {
		// The check matters because Context.unregisterReceiver throws IllegalArgumentException for
		// a receiver that is not registered.
		if (mIsTimeOfDayRegistered) {
			mContext.unregisterReceiver(mTimeOfDayReceiver);
			mIsTimeOfDayRegistered = false;
		}
	}
	
	/**
	 * Dispatches each changed key to one update method. Keys not listed, such as the stored
	 * vertical offset, change nothing on screen.
	 */
	private final OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any of the four camera keys re-sends all four camera settings together.
			if (key.equals("camera_mode") || key.equals("camera_direction") || key.equals("camera_view_control") || key.equals("camera_zoom"))
				updateCamera();
			else if (key.equals("time_of_day"))
				updateTimeOfDay();
			else if (key.equals("time_auto_change")) {
				// Registration must change before updateTimeOfDay runs, because that call picks
				// the clock or the stored choice from the registration flag.
				if (mPrefs.getBoolean(key, true))
					registerTimeOfDayReceiver();
				else unregisterTimeOfDayReceiver();
				// Reloads everything time-dependent right away instead of waiting for the next
				// tick.
				updateTimeOfDay();
			}
			else if (key.equals("fish")) updateFishes();
			else if (key.equals("fish_1_enable")) updateFish(GLTextures.TXT_FISH_1, GLObjects.OBJ_FISH_1, key);
			else if (key.equals("fish_2_enable")) updateFish(GLTextures.TXT_FISH_2, GLObjects.OBJ_FISH_2, key);
			else if (key.equals("fish_3_enable")) updateFish(GLTextures.TXT_FISH_3, GLObjects.OBJ_FISH_3, key);
			else if (key.equals("fish_4_enable")) updateFish(GLTextures.TXT_FISH_4, GLObjects.OBJ_FISH_4, key);
			else if (key.equals("fish_5_enable")) updateFish(GLTextures.TXT_FISH_5, GLObjects.OBJ_FISH_5, key);
			else if (key.equals("fish_6_enable")) updateFish(GLTextures.TXT_FISH_6, GLObjects.OBJ_FISH_6, key);
			else if (key.equals("fish_7_enable")) updateFish(GLTextures.TXT_FISH_7, GLObjects.OBJ_FISH_7, key);
			else if (key.equals("fish_8_enable")) updateFish(GLTextures.TXT_FISH_8, GLObjects.OBJ_FISH_8, key);
			else if (key.equals("fish_9_enable")) updateFish(GLTextures.TXT_FISH_9, GLObjects.OBJ_FISH_9, key);
			else if (key.equals("fish_auto_fill")) updateAutoFillFish();
			else if (key.equals("underwater_bg_corals")) updateBgCorals();
			else if (key.equals("underwater_pink_coral")) updatePinkCoral();
			else if (key.equals("underwater_starfishes")) updateStars();
			else if (key.equals("underwater_crab")) updateCrab();
			else if (key.equals("underwater_plants")) updateUnderwaterPlants();
			else if (key.equals("underwater_pillars")) updatePillars();
			else if (key.equals("underwater_coins")) updateCoins();
			else if (key.equals("underwater_amulet")) updateAmulet();
			else if (key.equals("underwater_gemstone")) updateGemstone();
			else if (key.equals("underwater_bubbles")) updateBubbles();
			else if (key.equals("underwater_rays")) updateRays();
			else if (key.equals("isle")) updateIsle();
			else if (key.equals("isle_old_statue")) updateOldStatue();
			else if (key.equals("isle_stone_wheels")) updateStoneWheels();
			else if (key.equals("isle_campfire")) updateCampfire();
			else if (key.equals("isle_palms_density")) updatePalms();
			else if (key.equals("isle_yacht")) updateYacht();
			else if (key.equals("isle_plants_density")) updatePlants();
			else if (key.equals("isle_birds")) updateBirds();
			else if (key.equals("power_fps")) updatePowerFps();
		}
	};
	
	/**
	 * Entry 2 of power_fps is the default when unset. Integer.parseInt throws
	 * NumberFormatException if the entry value is not a decimal integer.
	 */
	public void updatePowerFps() {
		int fps = Integer.parseInt(getPrefValue(2, "power_fps"));
		mListener.updatePowerFps(fps);
	}
	
	/**
	 * Birds are not tied to the isle flag; only isle_birds gates them.
	 */
	private void updateBirds() {
		isBirdsEnabled = getBooleanPrefValue("isle_birds");
		
		updateTexture(GLTextures.TXT_BIRD, getTexturePath(GLTextures.TXT_BIRD, "isle_birds"));
		updateObject(GLObjects.OBJ_BIRD, getObjectPath(GLObjects.OBJ_BIRD, "isle_birds"));
	}
	
	/**
	 * The isle flag is refreshed first because every dependent method reads it. The statue runs
	 * before the campfire: the statue step recomputes the light with the old campfire flag, then
	 * the campfire step recomputes the campfire flag and the light again, so the light ends up
	 * matching both.
	 */
	private void updateIsle() {
		isIsleEnabled = getBooleanPrefValue("isle");
		
		updateGround();
		updateOldStatue();
		updateCampfire();
		updateStoneWheels();
		updatePalms();
		updateYacht();
		updatePlants();
	}
	
	/**
	 * Ground is only gated by the isle key, so it needs no cached flag.
	 */
	private void updateGround() {
		updateTexture(GLTextures.TXT_GROUND, getTexturePath(GLTextures.TXT_GROUND, "isle"));
		updateObject(GLObjects.OBJ_GROUND, getObjectPath(GLObjects.OBJ_GROUND, "isle"));
	}
	
	/**
	 * Grass on the isle is on when the density position is above 0 and the isle is on. The texture
	 * path is formatted with the stored density value, which is entry 4 when unset.
	 */
	private void updatePlants() {
		isGrassEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
			
		String txtPath = isGrassEnabled ? getFormatTexturePath(GLTextures.TXT_GRASS, 4, "isle_plants_density") : null;
		updateTexture(GLTextures.TXT_GRASS, txtPath);
		
		String objPath = isGrassEnabled ? getObjectPath(GLObjects.OBJ_GRASS) : null;
		updateObject(GLObjects.OBJ_GRASS, objPath);
	}
	
	/**
	 * Both paths re-read the yacht and isle keys instead of using the cached flags.
	 */
	private void updateYacht() {
		isYachtEnabled = getBooleanPrefValue("isle_yacht") && isIsleEnabled;
		
		updateTexture(GLTextures.TXT_CATAMARAN, getTexturePath(GLTextures.TXT_CATAMARAN, "isle_yacht", "isle"));
		updateObject(GLObjects.OBJ_CATAMARAN, getObjectPath(GLObjects.OBJ_CATAMARAN, "isle_yacht", "isle"));
	}
	
	/**
	 * Same rule as the grass: density position above 0 and the isle on, with the texture formatted
	 * by the density value.
	 */
	private void updatePalms() {
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
			
		final String txtPath = isPalmsEnabled ? getFormatTexturePath(GLTextures.TXT_PALMS, 4, "isle_palms_density") : null;
		updateTexture(GLTextures.TXT_PALMS, txtPath);

		final String objPath = isPalmsEnabled ? getObjectPath(GLObjects.OBJ_PALMS) : null;
		updateObject(GLObjects.OBJ_PALMS, objPath);
	}
	
	/**
	 * The flag follows the key and the isle, while the fire paths also need night, so by day the
	 * fire is disposed even when the flag is true.
	 */
	private void updateCampfire() {
		isCampfireEnabled = getBooleanPrefValue("isle_campfire") && isIsleEnabled;
		
		int type = getTimeType();			
		updateTexture(GLTextures.TXT_FIRE, (type == NIGHT_TYPE) ? getTexturePath(GLTextures.TXT_FIRE, "isle_campfire", "isle") : null);
		updateObject(GLObjects.OBJ_FIRE, (type == NIGHT_TYPE) ? getObjectPath(GLObjects.OBJ_FIRE, "isle_campfire", "isle") : null);
		
		updateOldStatueLight(); // the old statue light depends on the campfire
	}
	
	/**
	 * Ends by refreshing the campfire, which in turn refreshes the statue light.
	 */
	private void updateStoneWheels() {
		isStoneWheelsEnabled = getBooleanPrefValue("isle_stone_wheels") && isIsleEnabled;
		
		updateTexture(GLTextures.TXT_MONUMENTS_LEFT, getTexturePath(GLTextures.TXT_MONUMENTS_LEFT, "isle_stone_wheels", "isle"));
		updateObject(GLObjects.OBJ_MONUMENTS_LEFT, getObjectPath(GLObjects.OBJ_MONUMENTS_LEFT, "isle_stone_wheels", "isle"));
		
		updateCampfire();
	}
	
	/**
	 * The light is recomputed afterwards because its flag combines this one.
	 */
	private void updateOldStatue() {
		isOldStatueEnabled = getBooleanPrefValue("isle_old_statue") && isIsleEnabled;
		
		updateTexture(GLTextures.TXT_MONUMENTS_MIDDLE, getTexturePath(GLTextures.TXT_MONUMENTS_MIDDLE, "isle_old_statue", "isle"));
		updateObject(GLObjects.OBJ_MONUMENTS_MIDDLE, getObjectPath(GLObjects.OBJ_MONUMENTS_MIDDLE, "isle_old_statue", "isle"));
		
		updateOldStatueLight();
	} 
	
	/**
	 * The flag is combined from cached flags, so the statue and campfire flags must be current
	 * first. The paths re-read the three keys and also require night.
	 */
	private void updateOldStatueLight() {
		isOldStatueLightEnabled = isOldStatueEnabled && isCampfireEnabled && isIsleEnabled;
		
		final int type = getTimeType();
		updateTexture(GLTextures.TXT_MONUMENTS_LIGHT, (type == NIGHT_TYPE) ? getTexturePath(GLTextures.TXT_MONUMENTS_LIGHT, "isle_old_statue", "isle_campfire", "isle") : null);
		updateObject(GLObjects.OBJ_MONUMENTS_LIGHT, (type == NIGHT_TYPE) ? getObjectPath(GLObjects.OBJ_MONUMENTS_LIGHT, "isle_old_statue", "isle_campfire", "isle") : null);
	}

	/**
	 * Uses the same day-to-night substitution as the initial build, then reloads the single
	 * texture and both meshes.
	 */
	private void updateRays() {
		final String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		
		String timeOfDayPath = getPathByTimeOfDay();
		timeOfDayPath = timeOfDayPath.equals(timeOfDayArray[1])
				? timeOfDayArray[3]
				: timeOfDayPath;
		
		// Refreshes the cached flag that isAnimation reads.
		isRaysEnabled = getBooleanPrefValue("underwater_rays");
		
		updateTexture(GLTextures.TXT_RAYS, getFormatTexturePathByConst(GLTextures.TXT_RAYS, timeOfDayPath, "underwater_rays"));
		updateObject(GLObjects.OBJ_RAYS_1, getObjectPath(GLObjects.OBJ_RAYS_1, "underwater_rays"));
		updateObject(GLObjects.OBJ_RAYS_2, getObjectPath(GLObjects.OBJ_RAYS_2, "underwater_rays"));
	}
	
	/**
	 * Bubbles have textures only; no mesh is updated for them.
	 */
	private void updateBubbles() {
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		
		updateTexture(GLTextures.TXT_BUBBLE_1, getTexturePath(GLTextures.TXT_BUBBLE_1, "underwater_bubbles"));
		updateTexture(GLTextures.TXT_BUBBLE_2, getTexturePath(GLTextures.TXT_BUBBLE_2, "underwater_bubbles"));
		updateTexture(GLTextures.TXT_BUBBLE_3, getTexturePath(GLTextures.TXT_BUBBLE_3, "underwater_bubbles"));
	}
	
	/**
	 * Reads isGemstoneEnabled as it stands, so after a time or gemstone change that flag must be
	 * recomputed before this runs, as updateGemstone does. The texture not chosen is disposed, and
	 * the mesh stays the same.
	 */
	private void updateCrab() {
		isCrabEnabled = getBooleanPrefValue("underwater_crab");
		
		updateTexture(GLTextures.TXT_CRAB, (!isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_CRAB, "underwater_crab") : null);
		updateTexture(GLTextures.TXT_CRAB_NIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_CRAB_NIGHT, "underwater_crab") : null);
		updateObject(GLObjects.OBJ_CRAB, getObjectPath(GLObjects.OBJ_CRAB, "underwater_crab"));
	}
	
	private void updateStars() {
		isStarsEnabled = getBooleanPrefValue("underwater_starfishes");
		
		updateTexture(GLTextures.TXT_STAR_GREEN, getTexturePath(GLTextures.TXT_STAR_GREEN, "underwater_starfishes"));
		updateTexture(GLTextures.TXT_STAR_PURPLE, getTexturePath(GLTextures.TXT_STAR_PURPLE, "underwater_starfishes"));
		updateTexture(GLTextures.TXT_STAR_RED, getTexturePath(GLTextures.TXT_STAR_RED, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_GREEN, getObjectPath(GLObjects.OBJ_STAR_GREEN, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_PURPLE, getObjectPath(GLObjects.OBJ_STAR_PURPLE, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_RED_1, getObjectPath(GLObjects.OBJ_STAR_RED_1, "underwater_starfishes"));
		updateObject(GLObjects.OBJ_STAR_RED_2, getObjectPath(GLObjects.OBJ_STAR_RED_2, "underwater_starfishes"));
	}
	
	/**
	 * The red, green and blue corals share the underwater_bg_corals key.
	 */
	private void updateBgCorals() {
		isBgCoralsEnabled = getBooleanPrefValue("underwater_bg_corals");
		
		updateTexture(GLTextures.TXT_CORAL_RED, getTexturePath(GLTextures.TXT_CORAL_RED, "underwater_bg_corals"));
		updateTexture(GLTextures.TXT_CORAL_GREEN, getTexturePath(GLTextures.TXT_CORAL_GREEN, "underwater_bg_corals"));
		updateTexture(GLTextures.TXT_CORAL_BLUE, getTexturePath(GLTextures.TXT_CORAL_BLUE, "underwater_bg_corals"));
		updateObject(GLObjects.OBJ_CORAL_RED, getObjectPath(GLObjects.OBJ_CORAL_RED, "underwater_bg_corals"));
		updateObject(GLObjects.OBJ_CORAL_GREEN, getObjectPath(GLObjects.OBJ_CORAL_GREEN, "underwater_bg_corals"));
		updateObject(GLObjects.OBJ_CORAL_BLUE, getObjectPath(GLObjects.OBJ_CORAL_BLUE, "underwater_bg_corals"));
	}
	
	/**
	 * Only the pink coral texture and mesh depend on this key.
	 */
	private void updatePinkCoral() {
		isPinkCoralsEnabled = getBooleanPrefValue("underwater_pink_coral");
		
		updateTexture(GLTextures.TXT_CORAL_PINK, getTexturePath(GLTextures.TXT_CORAL_PINK, "underwater_pink_coral"));
		updateObject(GLObjects.OBJ_CORAL_PINK, getObjectPath(GLObjects.OBJ_CORAL_PINK, "underwater_pink_coral"));
	}
	
	/**
	 * Updates each fish slot with its own key, then refreshes the master flag. getFishTexturePath
	 * reads the master key directly, so the slot paths do not depend on that cached flag.
	 */
	public void updateFishes() {
		updateFish(GLTextures.TXT_FISH_1, GLObjects.OBJ_FISH_1, "fish_1_enable");
		updateFish(GLTextures.TXT_FISH_2, GLObjects.OBJ_FISH_2, "fish_2_enable");
		updateFish(GLTextures.TXT_FISH_3, GLObjects.OBJ_FISH_3, "fish_3_enable");
		updateFish(GLTextures.TXT_FISH_4, GLObjects.OBJ_FISH_4, "fish_4_enable");
		updateFish(GLTextures.TXT_FISH_5, GLObjects.OBJ_FISH_5, "fish_5_enable");
		updateFish(GLTextures.TXT_FISH_6, GLObjects.OBJ_FISH_6, "fish_6_enable");
		updateFish(GLTextures.TXT_FISH_7, GLObjects.OBJ_FISH_7, "fish_7_enable");
		updateFish(GLTextures.TXT_FISH_8, GLObjects.OBJ_FISH_8, "fish_8_enable");
		updateFish(GLTextures.TXT_FISH_9, GLObjects.OBJ_FISH_9, "fish_9_enable");
		
		// Set after the slot updates; isAnimation reads it.
		isFishesEnabled = getBooleanPrefValue("fish");
	}
	
	/**
	 * Recomputes the gemstone from the key and the current time, then swaps every day or night
	 * variant that depends on it.
	 */
	private void updateGemstone() {
		int type = getTimeType();
		isGemstoneEnabled = getBooleanPrefValue("underwater_gemstone") && (type == NIGHT_TYPE);
		
		updateTexture(GLTextures.TXT_STAIRS_LIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_STAIRS_LIGHT) : null);
		updateObject(GLObjects.OBJ_STAIRS_LIGHT, (isGemstoneEnabled) ? getObjectPath(GLObjects.OBJ_STAIRS_LIGHT) : null);
		
		updateTexture(GLTextures.TXT_QUETZAL_HEAD_NIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_QUETZAL_HEAD_NIGHT) : null);
		updateObject(GLObjects.OBJ_QUETZAL_HEAD_NIGHT, (isGemstoneEnabled) ? getObjectPath(GLObjects.OBJ_QUETZAL_HEAD_NIGHT) : null);
		updateTexture(GLTextures.TXT_IDOL_GLOW, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_IDOL_GLOW) : null);
		updateObject(GLObjects.OBJ_IDOL_GLOW, (isGemstoneEnabled) ? getObjectPath(GLObjects.OBJ_IDOL_GLOW) : null);
		
		// night idol and day idol
		updateTexture(GLTextures.TXT_IDOL, (!isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_IDOL) : null);
		updateTexture(GLTextures.TXT_IDOL_NIGHT, (isGemstoneEnabled) ? getTexturePath(GLTextures.TXT_IDOL_NIGHT) : null);
		
		// night crab and day crab
		updateCrab();
	}

	/**
	 * The necklace texture and both necklace meshes follow underwater_amulet.
	 */
	private void updateAmulet() {
		isAmuletEnabled = getBooleanPrefValue("underwater_amulet");
		
		updateTexture(GLTextures.TXT_NECKLACE, getTexturePath(GLTextures.TXT_NECKLACE, "underwater_amulet"));
		updateObject(GLObjects.OBJ_NECKLACE, getObjectPath(GLObjects.OBJ_NECKLACE, "underwater_amulet"));
		updateObject(GLObjects.OBJ_FLARE_NECKLACE, getObjectPath(GLObjects.OBJ_FLARE_NECKLACE, "underwater_amulet"));
	}
	
	/**
	 * The coin textures and meshes, the coin flare mesh and the stone all follow underwater_coins.
	 */
	private void updateCoins() {
		isCoinsEnabled = getBooleanPrefValue("underwater_coins");
		
		updateTexture(GLTextures.TXT_COINS_ANIM_CLEAR, getTexturePath(GLTextures.TXT_COINS_ANIM_CLEAR, "underwater_coins"));				
		updateTexture(GLTextures.TXT_COINS_SAND, getTexturePath(GLTextures.TXT_COINS_SAND, "underwater_coins"));
		updateTexture(GLTextures.TXT_COINS_SHADOW_1, getTexturePath(GLTextures.TXT_COINS_SHADOW_1, "underwater_coins"));
		updateTexture(GLTextures.TXT_COINS_SHADOW_2, getTexturePath(GLTextures.TXT_COINS_SHADOW_2, "underwater_coins"));
		updateTexture(GLTextures.TXT_STONE, getTexturePath(GLTextures.TXT_STONE, "underwater_coins"));
		
		updateObject(GLObjects.OBJ_COINS_ANIM, getObjectPath(GLObjects.OBJ_COINS_ANIM, "underwater_coins"));
		updateObject(GLObjects.OBJ_COINS_CLEAR, getObjectPath(GLObjects.OBJ_COINS_CLEAR, "underwater_coins"));
		updateObject(GLObjects.OBJ_COINS_SAND, getObjectPath(GLObjects.OBJ_COINS_SAND, "underwater_coins"));
		updateObject(GLObjects.OBJ_COINS_SHADOW_1, getObjectPath(GLObjects.OBJ_COINS_SHADOW_1, "underwater_coins"));
		updateObject(GLObjects.OBJ_COINS_SHADOW_2, getObjectPath(GLObjects.OBJ_COINS_SHADOW_2, "underwater_coins"));
		updateObject(GLObjects.OBJ_FLARE_COIN, getObjectPath(GLObjects.OBJ_FLARE_COIN, "underwater_coins"));
		updateObject(GLObjects.OBJ_STONE, getObjectPath(GLObjects.OBJ_STONE, "underwater_coins"));
	}
	
	/**
	 * Both pillar textures and both pillar meshes follow one key.
	 */
	private void updatePillars() {
		isPillarsEnabled = getBooleanPrefValue("underwater_pillars");
		
		updateTexture(GLTextures.TXT_PILLARS, getTexturePath(GLTextures.TXT_PILLARS, "underwater_pillars"));
		updateTexture(GLTextures.TXT_PILLARS_DNO, getTexturePath(GLTextures.TXT_PILLARS_DNO, "underwater_pillars"));
		updateObject(GLObjects.OBJ_PILLARS, getObjectPath(GLObjects.OBJ_PILLARS, "underwater_pillars"));
		updateObject(GLObjects.OBJ_PILLARS_DNO, getObjectPath(GLObjects.OBJ_PILLARS_DNO, "underwater_pillars"));
	}
	
	/**
	 * Turning plants on loads the plant textures and meshes and disposes the replacement; turning
	 * them off does the reverse.
	 */
	private void updateUnderwaterPlants() {
		isUnderwaterPlantsEnabled = getBooleanPrefValue("underwater_plants");
		
		updateTexture(GLTextures.TXT_PLANT_KUST_LOPUH, getTexturePath(GLTextures.TXT_PLANT_KUST_LOPUH, "underwater_plants"));
		updateTexture(GLTextures.TXT_PLANT_TRAVA, getTexturePath(GLTextures.TXT_PLANT_TRAVA, "underwater_plants"));
		updateTexture(GLTextures.TXT_PLANT_REPLACE, (isUnderwaterPlantsEnabled) ? null : getTexturePath(GLTextures.TXT_PLANT_REPLACE));

		updateObject(GLObjects.OBJ_PLANT_KUST_1, getObjectPath(GLObjects.OBJ_PLANT_KUST_1, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_KUST_2, getObjectPath(GLObjects.OBJ_PLANT_KUST_2, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_KUST_3, getObjectPath(GLObjects.OBJ_PLANT_KUST_3, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_KUST_4, getObjectPath(GLObjects.OBJ_PLANT_KUST_4, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_KUST_5, getObjectPath(GLObjects.OBJ_PLANT_KUST_5, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_LOPUH, getObjectPath(GLObjects.OBJ_PLANT_LOPUH, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_LOPUH_1, getObjectPath(GLObjects.OBJ_PLANT_LOPUH_1, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_LOPUH_SMALL, getObjectPath(GLObjects.OBJ_PLANT_LOPUH_SMALL, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_TRAVA, getObjectPath(GLObjects.OBJ_PLANT_TRAVA, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_TRAVA_1, getObjectPath(GLObjects.OBJ_PLANT_TRAVA_1, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_TRAVA_2, getObjectPath(GLObjects.OBJ_PLANT_TRAVA_2, "underwater_plants"));
		updateObject(GLObjects.OBJ_PLANT_REPLACE, (isUnderwaterPlantsEnabled) ? null : getObjectPath(GLObjects.OBJ_PLANT_REPLACE));
	}
	
	/**
	 * Both paths need the master fish key and the slot key. Afterwards the listener is asked to
	 * auto-fill, so each slot change causes one autoFillFish call.
	 */
	private void updateFish(int textureType, int objectType, String enableKey) {
		updateTexture(textureType, getFishTexturePath(textureType, enableKey));
		updateObject(objectType, getFishObjectPath(objectType, enableKey));
		// Called after every slot update, whether the slot turned on or off.
		updateAutoFillFish();
	}
	
	/**
	 * Checks the master fish key first, then the slot key.
	 */
	private String getFishTexturePath(int textureType, String enableKey) {
		return getTexturePath(textureType, "fish", enableKey);		
	}
	
	/**
	 * Same two-key gate as the fish texture.
	 */
	private String getFishObjectPath(int objectType, String enableKey) {
		return getObjectPath(objectType, "fish", enableKey);
	}
	
	/**
	 * An unset key counts as on.
	 */
	public boolean autoFillFish() {
		return getBooleanPrefValue("fish_auto_fill");
	}
	
	/**
	 * Only notifies the listener; it does not read fish_auto_fill itself.
	 */
	public void updateAutoFillFish() {
		mListener.autoFillFish();
	}
	 
	/**
	 * Each list value is located by its position in the entry-value array and mapped to a
	 * SceneMotionController constant. A stored value not found in the array gives position 0 and
	 * so falls back to the first option. For example, camera_zoom stored at position 3 becomes
	 * CAMERA_ZOOM_1_3.
	 */
	public void updateCamera() {
		int mode = SceneMotionController.CAMERA_MODE_ACTIVE;
		switch (getPrefValuePos("camera_mode")) {
		case 0:
			mode = SceneMotionController.CAMERA_MODE_ACTIVE;
			break;
		case 1:
			mode = SceneMotionController.CAMERA_MODE_STILL;
			break;
		default:
			break;
		}
		
		int direction = SceneMotionController.CAMERA_DIRECTION_STANDARD;
		switch (getPrefValuePos("camera_direction")) {
		case 0:
			direction = SceneMotionController.CAMERA_DIRECTION_STANDARD;
			break;
		case 1:
			direction = SceneMotionController.CAMERA_DIRECTION_REVERSED;
			break;
		default:
			break;
		}
		
		int viewControl = SceneMotionController.CAMERA_VIEWCONTROL_COMBINED;
		switch (getPrefValuePos("camera_view_control")) {
		case 0:
			viewControl = SceneMotionController.CAMERA_VIEWCONTROL_COMBINED;
			break;
		case 1:
			viewControl = SceneMotionController.CAMERA_VIEWCONTROL_SEPARATE;
			break;
		case 2:
			viewControl = SceneMotionController.CAMERA_VIEWCONTROL_FIXED;
			break;
		default:
			break;
		}
		
		int zoom = SceneMotionController.CAMERA_ZOOM_1;
		switch (getPrefValuePos("camera_zoom")) {
		case 0:
			zoom = SceneMotionController.CAMERA_ZOOM_1;
			break;
		case 1:
			zoom = SceneMotionController.CAMERA_ZOOM_1_1;
			break;
		case 2:
			zoom = SceneMotionController.CAMERA_ZOOM_1_2;
			break;
		case 3:
			zoom = SceneMotionController.CAMERA_ZOOM_1_3;
			break;
		case 4:
			zoom = SceneMotionController.CAMERA_ZOOM_1_4;
			break;
		case 5:
			zoom = SceneMotionController.CAMERA_ZOOM_1_5;
			break;
		default:
			break;
		}
		
		// All four values are sent in one call even when only one key changed.
		mListener.updateCamera(mode, direction, viewControl, zoom);
	}
	
	/**
	 * The order matters. The listener first learns the new type. updateGemstone then recomputes
	 * the gemstone flag and, through updateCrab, swaps the crab textures. updateCampfire refreshes
	 * the fire and the statue light. The sky, sun, gradient and ocean are formatted with the time
	 * value, and the rays get the substituted one.
	 */
	private void updateTimeOfDay() {
		int type = getTimeType();
		mListener.updateTimeOfDay(type);
		// The moon is loaded only at night and disposed otherwise.
		updateTexture(GLTextures.TXT_ADD_MOON, (type == NIGHT_TYPE) ? getTexturePath(GLTextures.TXT_ADD_MOON) : null);
		updateGemstone();
		updateCampfire();
		
		// Read again rather than derived from type, because the formats need the entry-value
		// string, not the type constant.
		String timeOfDayPath = getPathByTimeOfDay();	
		
		updateTexture(GLTextures.TXT_SUN, getFormatTexturePathByConst(GLTextures.TXT_SUN, timeOfDayPath));
		updateTexture(GLTextures.TXT_SKY, getFormatTexturePathByConst(GLTextures.TXT_SKY, timeOfDayPath));
		updateTexture(GLTextures.TXT_GRADIENT, getFormatTexturePathByConst(GLTextures.TXT_GRADIENT, timeOfDayPath));
		updateTexture(GLTextures.TXT_OCEAN, getFormatTexturePathByConst(GLTextures.TXT_OCEAN, timeOfDayPath));
		
		// the second time-of-day value uses the rays texture of the last one
		final String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		timeOfDayPath = timeOfDayPath.equals(timeOfDayArray[1])
				? timeOfDayArray[3]
				: timeOfDayPath;
		// The rays keep their underwater_rays gate here too.
		updateTexture(GLTextures.TXT_RAYS, getFormatTexturePathByConst(GLTextures.TXT_RAYS, timeOfDayPath, "underwater_rays"));
	}
	
	/**
	 * Takes the same time value as getPathByTimeOfDay and compares it with the time_of_day entries
	 * in order. Any value that matches none of the first three, including a stored value absent
	 * from the array, counts as night. Example: with auto mode off and the key unset, the default
	 * entry 1 is used and the result is DAY_TYPE.
	 */
	public int getTimeType() {
		
		String timeOfDay;
		
		// Both branches yield the string that getPathByTimeOfDay would return.
		if (mIsTimeOfDayRegistered) 
			timeOfDay = getPathByTimeOfDay();
		else timeOfDay = getPrefValue(1, "time_of_day");
		
		int type;
		// The order of the checks fixes the mapping, with NIGHT_TYPE as the fallback.
		if (timeOfDay.equals(mSettingsPref.get("time_of_day")[0]))
			type = MORNING_TYPE;
		else if (timeOfDay.equals(mSettingsPref.get("time_of_day")[1]))
			type = DAY_TYPE;
		else if (timeOfDay.equals(mSettingsPref.get("time_of_day")[2]))
			type = EVENING_TYPE;
		else type = NIGHT_TYPE;
		
		return type;
	}
	
	/**
	 * In auto mode the local hour picks an entry: hours 22 to 5 give entry 3, 6 to 9 entry 0, 10
	 * to 17 entry 1, and 18 to 21 entry 2. For example, 21:30 has hour 21 and gives entry 2, while
	 * 05:59 has hour 5 and gives entry 3. Otherwise the stored time_of_day value is returned, or
	 * entry 1 when unset.
	 */
	private String getPathByTimeOfDay() {
		String timeOfDay;
		if (mIsTimeOfDayRegistered) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			Date date = cal.getTime();
		
			// Date.getHours reads the hour in the default time zone, so a time zone change
			// broadcast can move the result to another entry.
			int hours = date.getHours();
			if (hours >= 22 || hours < 6) 
				timeOfDay = mSettingsPref.get("time_of_day")[3];
			else if (hours >= 6 && hours < 10)
				timeOfDay = mSettingsPref.get("time_of_day")[0];
			else if (hours >= 10 && hours < 18)
				timeOfDay = mSettingsPref.get("time_of_day")[1];
			else timeOfDay = mSettingsPref.get("time_of_day")[2];
		}
		else timeOfDay = getPrefValue(1, "time_of_day");
		
		return timeOfDay;
	}
	
	/**
	 * True when any of the five moving items is on. It reads the cached flags, so it reflects the
	 * last update of each.
	 */
	public boolean isAnimation() {
		return isPalmsEnabled || isBirdsEnabled || isFishesEnabled || isBubblesEnabled || isRaysEnabled;
	}
	
	/**
	 * Linear search for an exact match that returns the first index, or -1 when the value is
	 * absent.
	 */
	private int getArrayValuePos(String[] array, String value) {
		int pos = -1;
		for (int i = 0; i < array.length; i++)
			if (value.equals(array[i])) {
				pos = i;
				break;
			}
		return pos;
	}
	
	/**
	 * Formats with the first entry of the key's array as the default for an unset key.
	 */
	private String getFormatTexturePath(int textureType, String formatSettingKey, String... enableSettingKeys) {
		return getFormatTexturePath(textureType, 0, formatSettingKey, enableSettingKeys);
	}
	
	/**
	 * Gates on every boolean key, with unset meaning true, then fills the texture path's format
	 * with the stored list value, or entry defaultPos when unset. Example: palms with the density
	 * key unset use entry 4.
	 */
	private String getFormatTexturePath(int textureType, int defaultPos, String formatSettingKey, String... enableSettingKeys) {
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey);
		// Both the gate and the format value come from the preferences at call time, not from
		// cached flags.
		return isEnable ? String.format(getTexturePath(textureType), getPrefValue(defaultPos, formatSettingKey)) : null;
	}
	
	/**
	 * Like getFormatTexturePath, but it fills the format with a value supplied by the caller, such
	 * as the time-of-day entry, instead of reading a preference.
	 */
	private String getFormatTexturePathByConst(int textureType, String formatvalue, String... enableSettingKeys) {
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey);
		return isEnable ? String.format(getTexturePath(textureType), formatvalue) : null;
	}
	
	/**
	 * Mesh counterpart of getFormatTexturePath, filled with the stored value, or the first entry
	 * of the key's array when unset.
	 */
	@SuppressWarnings("unused")
	private String getFormatObjectPath(int objectType, String formatSettingsKey, String... enableSettingKeys) {
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey);
		return isEnable ? String.format(getObjectPath(objectType), getPrefValue(formatSettingsKey)) : null;
	}
	
	/**
	 * Reads several list keys at once into an array of the same length and order. Each unset key
	 * falls back to the first entry of its own array.
	 */
	private String[] getPrefValue(int defaultPos, String... settingsKeys) {
		String[] prefValues = new String[settingsKeys.length]; 
		for (int i = 0; i < settingsKeys.length; i++) {
			String[] values = mSettingsPref.get(settingsKeys[i]);
			prefValues[i] = mPrefs.getString(settingsKeys[i], values[0]);
		}
		return prefValues;
	}
	
	private String[] getPrefValue(String... settingsKeys) {
		return getPrefValue(0, settingsKeys);
	}
	
	/**
	 * Returns the stored string, or entry defaultPos of the key's array when unset. The key must
	 * be one loaded by fillSettingsPref.
	 */
	private String getPrefValue(int defaultPos, String settingKey) {
		String[] values = mSettingsPref.get(settingKey);
		return mPrefs.getString(settingKey, values[defaultPos]);
	}
	
	private String getPrefValue(String settingKey) {
		return getPrefValue(0, settingKey);
	}
	
	/**
	 * Every boolean switch read through this counts as on until the user turns it off.
	 */
	private boolean getBooleanPrefValue(String settingsKey) {
		return mPrefs.getBoolean(settingsKey, true);
	}
	
	private boolean getBooleanPrefValue(String settingsKey, boolean defValue) {
		return mPrefs.getBoolean(settingsKey, defValue);
	}
	
	private int getPrefValuePos(String settingKey) {
		return getPrefValuePos(settingKey, 0);
	}
	
	/**
	 * Finds the stored value's position. An unset key uses entry defaultPos, so its position is
	 * defaultPos. A stored value not in the array leaves pos at 0, unlike getArrayValuePos, which
	 * reports -1.
	 */
	private int getPrefValuePos(String settingKey, int defaultPos) {
		int pos = 0;
		String[] values = mSettingsPref.get(settingKey);
		String value = mPrefs.getString(settingKey, values[defaultPos]);
		for (int i = 0; i < values.length; i++)
			if (value.equals(values[i])) {
				pos = i;
				break;
			}
		return pos;
	}
	
	/**
	 * Position 0 of a list means off, and any later position means on.
	 */
	private boolean isOn(String settingKey, int defaultPos) {
		return getPrefValuePos(settingKey, defaultPos) > 0;
	}
	
	/**
	 * This unregisters the time receiver and the settings listener. Without this call the context
	 * keeps delivering time broadcasts, and the settings their changes, to this instance.
	 */
	public void dispose() {	
		// Unregistering also clears the flag, so a later getTimeType call reads the stored choice
		// instead of the clock.
		unregisterTimeOfDayReceiver();
		mPrefs.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
	}
	
	/**
	 * commit writes synchronously. The change listener is still called for this key, but no branch
	 * handles it, so nothing is reloaded.
	 */
	public void storeVerticalOffset(float vertOffset) {
		Editor editor = mPrefs.edit();
		editor.putFloat("camera_fixed_view_control", vertOffset);
		editor.commit();
	}
	
	/**
	 * Returns 0 until an offset has been stored.
	 */
	public float getVerticalOffset() {
		return mPrefs.getFloat("camera_fixed_view_control", 0f);
	}
}
