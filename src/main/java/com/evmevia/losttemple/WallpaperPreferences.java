package com.evmevia.losttemple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * This class reads the wallpaper settings and turns them into texture and object paths keyed by
 * integer type ids. Changes are pushed to the listener, and a null path always means the listener
 * disposes of that type.
 */
public class WallpaperPreferences {

	/**
	 * These numbers do not follow the order of the "time_of_day" array. getTimeType maps entry 0
	 * to MORNING_TYPE, 1 to DAY_TYPE, 2 to EVENING_TYPE and everything else to NIGHT_TYPE.
	 */
	public static final int 	DAY_TYPE = 0, 
								EVENING_TYPE = 1,
								MORNING_TYPE = 2, 
								NIGHT_TYPE = 3;

	public static boolean	PRESET_MODE;
	
	private final PreferenceListener mListener;
	private final Context mContext;
	private final SharedPreferences mPrefs;
	/**
	 * This maps each list-preference key to its entry values from resources. The arrays supply
	 * both the default value and the positions. Any key passed to getPrefValue or getPrefValuePos
	 * must be put here, otherwise the lookup yields null and indexing it throws.
	 */
	private final HashMap<String, String[]> mSettingsPref = new HashMap<String, String[]>();
	
	/**
	 * This is true only while the time receiver is registered. It also switches the time-of-day
	 * source from the stored preference to the clock.
	 */
	private boolean mIsTimeOfDayRegistered;
	
	public boolean	isFishesEnabled, isBgCoralsEnabled, isPinkCoralsEnabled, isPillarsEnabled, isUnderwaterPlantsEnabled, isCoinsEnabled, 
					isStarsEnabled, isCrabEnabled, isAmuletEnabled, isGemstoneEnabled, isBubblesEnabled, isRaysEnabled, isIsleEnabled, 
					isOldStatueEnabled, isStoneWheelsEnabled, isCampfireEnabled, isYachtEnabled, isPalmsEnabled, isGrassEnabled, 
					isBirdsEnabled, isOldStatueLightEnabled;

	/**
	 * ACTION_TIME_TICK arrives every minute, so while registered the time-dependent textures are
	 * resent every minute.
	 */
	private final BroadcastReceiver mTimeOfDayReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateTimeOfDay();
		}
	};
	
	/**
	 * Texture ids and object ids are separate number spaces. The yacht, for example, is texture 16
	 * but object 17. The ids match the cases in getTexturePath and getObjectPath.
	 */
	public interface PreferenceListener {

		void updateTexture(int textureType, String path);
		void updateObject(int objectType, String path);
		void disposeTexture(int textureType);
		void disposeObject(int objectType);
		void updateCamera(int mode, int direction, int viewControl, int zoom);
		void updateTimeOfDay(int timeType);
		void updatePowerFps(int fps);
		void autoFillFish();
	}

	/**
	 * fillSettingsPref must run first, because the time-of-day and density lookups below index
	 * into mSettingsPref. The receiver is registered before the flags are computed so that
	 * getTimeType already reads the clock when auto change is on.
	 */
	public WallpaperPreferences(PreferenceListener listener, Context context,
			SharedPreferences prefs) {
		this.mListener = listener;
		this.mContext = context;
		this.mPrefs = prefs;
		
		fillSettingsPref();
		// The listener lives in a field because SharedPreferences keeps change listeners only
		// through weak references.
		mPrefs.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
		
		// The register and unregister guards read this flag, so it has to be false before the
		// calls below. With the flag false, the else branch does nothing.
		mIsTimeOfDayRegistered = false;
		// A missing "time_auto_change" value counts as on.
		if (mPrefs.getBoolean("time_auto_change", true))
			registerTimeOfDayReceiver();
		else unregisterTimeOfDayReceiver();
		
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
		// The gemstone flag is only ever true at night. Both crab and idol textures choose between
		// their day and night variants by this flag.
		isGemstoneEnabled = getBooleanPrefValue("underwater_gemstone") && (getTimeType() == NIGHT_TYPE);
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		isRaysEnabled = getBooleanPrefValue("underwater_rays");
		isIsleEnabled = getBooleanPrefValue("isle");
		isOldStatueEnabled = getBooleanPrefValue("isle_old_statue") && isIsleEnabled;
		isStoneWheelsEnabled = getBooleanPrefValue("isle_stone_wheels") && isIsleEnabled;
		isCampfireEnabled = getBooleanPrefValue("isle_campfire") && (getTimeType() == NIGHT_TYPE);
		isYachtEnabled = getBooleanPrefValue("isle_yacht") && isIsleEnabled;
		// A density with nothing stored defaults to position 4, which counts as on.
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
		isGrassEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
		isBirdsEnabled = getBooleanPrefValue("isle_birds");
		// The statue light needs both the statue and the campfire.
		isOldStatueLightEnabled = isOldStatueEnabled && isCampfireEnabled && isIsleEnabled;
	}
	
	/**
	 * The "time_of_day" array is indexed up to 3, so it needs at least four entries. "power_fps"
	 * is read at position 2 and "isle_palms_density" and "isle_plants_density" at position 4, so
	 * those arrays must be at least that long.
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
	 * Unlisted ids, including 38, 39 and anything above 59, return null, which callers treat as
	 * "dispose". Some of these paths are format strings that are completed by getFormatTexturePath
	 * or getFormatTexturePathByConst.
	 */
	private String getTexturePath(int textureType) {
		String texturePath = null;

		switch (textureType) {
		case 0:
			Resources r = mContext.getResources();
			texturePath = r.getString(R.string.grass_txt_path);
			break;
		case 1:
			texturePath = mContext.getResources().getString(R.string.ground_txt_path);
			break;
		case 2:
			texturePath = mContext.getResources().getString(R.string.bottom_near_txt_path);
			break;
		case 3:
			texturePath = mContext.getResources().getString(R.string.coral_blue_txt_path);
			break;
		case 4:
			texturePath = mContext.getResources().getString(R.string.coral_pink_txt_path);
			break;
		case 5:
			texturePath = mContext.getResources().getString(R.string.coral_green_txt_path);
			break;
		case 6:
			texturePath = mContext.getResources().getString(R.string.coral_red_txt_path);
			break;
		case 7:
			texturePath = mContext.getResources().getString(R.string.crab_txt_path);
			break;
		case 8:
			texturePath = mContext.getResources().getString(R.string.gradient_txt_path);
			break;
		case 9:
			texturePath = mContext.getResources().getString(R.string.bottom_far_txt_path);
			break;
		case 10:
			texturePath = mContext.getResources().getString(R.string.star_green_txt_path);
			break;
		case 11:
			texturePath = mContext.getResources().getString(R.string.star_purple_txt_path);
			break;
		case 12:
			texturePath = mContext.getResources().getString(R.string.star_red_txt_path);
			break;
		case 13:
			texturePath = mContext.getResources().getString(R.string.necklace_txt_path);
			break;
		case 14:
			texturePath = mContext.getResources().getString(R.string.fire_txt_path);
			break;
		case 15:
			texturePath = mContext.getResources().getString(R.string.stairs_light_txt_path);
			break;
		case 16:
			texturePath = mContext.getResources().getString(R.string.catamaran_txt_path);
			break;
		case 17:
			texturePath = mContext.getResources().getString(R.string.monuments_middle_txt_path);
			break;
		case 18:
			texturePath = mContext.getResources().getString(R.string.ocean_txt_path);
			break;
		case 19:
			texturePath = mContext.getResources().getString(R.string.palms_txt_path);
			break;
		case 20:
			texturePath = mContext.getResources().getString(R.string.monuments_left_txt_path);
			break;
		case 21:
			texturePath = mContext.getResources().getString(R.string.sky_txt_path);
			break;
		case 22:
			texturePath = mContext.getResources().getString(R.string.sun_txt_path);
			break;
		case 23:
			texturePath = mContext.getResources().getString(R.string.fish_1_txt_path);
			break;
		case 24:
			texturePath = mContext.getResources().getString(R.string.fish_2_txt_path);
			break;
		case 25:
			texturePath = mContext.getResources().getString(R.string.fish_3_txt_path);
			break;
		case 26:
			texturePath = mContext.getResources().getString(R.string.fish_4_txt_path);
			break;
		case 27:
			texturePath = mContext.getResources().getString(R.string.fish_5_txt_path);
			break;
		case 28:
			texturePath = mContext.getResources().getString(R.string.fish_6_txt_path);
			break;
		case 29:
			texturePath = mContext.getResources().getString(R.string.fish_7_txt_path);
			break;
		case 30:
			texturePath = mContext.getResources().getString(R.string.fish_8_txt_path);
			break;
		case 31:
			texturePath = mContext.getResources().getString(R.string.fish_9_txt_path);
			break;
		case 32:
			texturePath = mContext.getResources().getString(R.string.moon_txt_path);
			break;
		case 33:
			texturePath = mContext.getResources().getString(R.string.bubble_1_txt_path);
			break;
		case 34:
			texturePath = mContext.getResources().getString(R.string.bubble_2_txt_path);
			break;
		case 35:
			texturePath = mContext.getResources().getString(R.string.bubble_3_txt_path);
			break;
		case 36:
			texturePath = mContext.getResources().getString(R.string.rays_txt_path);
			break;
		case 37:
			texturePath = mContext.getResources().getString(R.string.monuments_light_txt_path);
			break;
		case 40:
			texturePath = mContext.getResources().getString(R.string.bird_txt_path);
			break;
		case 41:
			texturePath = mContext.getResources().getString(R.string.stairs_txt_path);
			break;
		case 42:
			texturePath = mContext.getResources().getString(R.string.stone_txt_path);
			break;
		case 43:
			texturePath = mContext.getResources().getString(R.string.plant_kust_lopuh_txt_path);
			break;
		case 44:
			texturePath = mContext.getResources().getString(R.string.plant_trava_txt_path);
			break;
		case 45:
			texturePath = mContext.getResources().getString(R.string.coins_anim_and_clear_txt_path);
			break;
		case 46:
			texturePath = mContext.getResources().getString(R.string.coins_sand_txt_path);
			break;
		case 47:
			texturePath = mContext.getResources().getString(R.string.coins_shadow_1_txt_path);
			break;
		case 48:
			texturePath = mContext.getResources().getString(R.string.coins_shadow_2_txt_path);
			break;
		case 49:
			texturePath = mContext.getResources().getString(R.string.idol_txt_path);
			break;
		case 50:
			texturePath = mContext.getResources().getString(R.string.pillars_txt_path);
			break;
		case 51:
			texturePath = mContext.getResources().getString(R.string.pillars_dno_txt_path);
			break;
		case 52:
			texturePath = mContext.getResources().getString(R.string.quetzal_body_txt_path);
			break;
		case 53:
			texturePath = mContext.getResources().getString(R.string.quetzal_head_txt_path);
			break;
		case 54:
			texturePath = mContext.getResources().getString(R.string.flare_coin_necklace_txt_path);
			break;
		case 55:
			texturePath = mContext.getResources().getString(R.string.idol_glow_txt_path);
			break;
		case 56:
			texturePath = mContext.getResources().getString(R.string.crab_night_txt_path);
			break;
		case 57:
			texturePath = mContext.getResources().getString(R.string.quetzal_head_night_txt_path);
			break;
		case 58:
			texturePath = mContext.getResources().getString(R.string.idol_night_txt_path);
			break;
		case 59:
			texturePath = mContext.getResources().getString(R.string.plant_replace_txt_path);
			break;
		default:
			break;
		}
		return texturePath;
	}
	
	/**
	 * The texture is enabled only if every key is true. A missing key takes defValue. Once one key
	 * is false, the && skips reading the rest. With no keys the texture is always enabled.
	 */
	private String getTexturePath(int textureType, boolean defValue, String... enableSettingKeys) {		
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey, defValue);
		
		return isEnable ? getTexturePath(textureType) : null;
	}
	
	private String getTexturePath(int textureType, String... enableSettingKeys) {
		return getTexturePath(textureType, true, enableSettingKeys);
	}
	
	/**
	 * Unlisted ids return null. Ids 16 and 36 resolve to the same resource.
	 */
	private String getObjectPath(int objectType) {
		String objectPath = null;
		
		switch (objectType) {
		case 0:
			Resources r = mContext.getResources();
			objectPath = r.getString(R.string.grass_obj_path);
			break;
		case 1:
			objectPath = mContext.getResources().getString(R.string.ground_obj_path);
			break;
		case 2:
			objectPath = mContext.getResources().getString(R.string.bottom_near_obj_path);
			break;
		case 3:
			objectPath = mContext.getResources().getString(R.string.coral_blue_obj_path);
			break;
		case 4:
			objectPath = mContext.getResources().getString(R.string.coral_pink_obj_path);
			break;
		case 5:
			objectPath = mContext.getResources().getString(R.string.coral_green_obj_path);
			break;
		case 6:
			objectPath = mContext.getResources().getString(R.string.coral_red_obj_path);
			break;
		case 7:
			objectPath = mContext.getResources().getString(R.string.crab_obj_path);
			break;
		case 8:
			objectPath = mContext.getResources().getString(R.string.gradient_obj_path);
			break;
		case 9:
			objectPath = mContext.getResources().getString(R.string.bottom_far_obj_path);
			break;
		case 10:
			objectPath = mContext.getResources().getString(R.string.star_green_obj_path);
			break;
		case 11:
			objectPath = mContext.getResources().getString(R.string.star_purple_obj_path);
			break;
		case 12:
			objectPath = mContext.getResources().getString(R.string.star_red_obj_path);
			break;
		case 13:
			objectPath = mContext.getResources().getString(R.string.star_red2_obj_path);
			break;
		case 14:
			objectPath = mContext.getResources().getString(R.string.monuments_light_obj_path);
			break;
		case 15:
			objectPath = mContext.getResources().getString(R.string.fire_obj_path);
			break;
		case 16:
			objectPath = mContext.getResources().getString(R.string.stairs_obj_path);
			break;
		case 17:
			objectPath = mContext.getResources().getString(R.string.catamaran_obj_path);
			break;
		case 18:
			objectPath = mContext.getResources().getString(R.string.monuments_middle_obj_path);
			break;
		case 19:
			objectPath = mContext.getResources().getString(R.string.ocean_far_obj_path);
			break;
		case 20:
			objectPath = mContext.getResources().getString(R.string.ocean_near_obj_path);
			break;
		case 21:
			objectPath = mContext.getResources().getString(R.string.palms_obj_path);
			break;
		case 22:
			objectPath = mContext.getResources().getString(R.string.monuments_left_obj_path);
			break;
		case 23:
			objectPath = mContext.getResources().getString(R.string.sky_obj_path);
			break;
		case 24:
			objectPath = mContext.getResources().getString(R.string.fish_1_obj_path);
			break;
		case 25:
			objectPath = mContext.getResources().getString(R.string.fish_2_obj_path);
			break;
		case 26:
			objectPath = mContext.getResources().getString(R.string.fish_3_obj_path);
			break;
		case 27:
			objectPath = mContext.getResources().getString(R.string.fish_4_obj_path);
			break;
		case 28:
			objectPath = mContext.getResources().getString(R.string.fish_5_obj_path);
			break;
		case 29:
			objectPath = mContext.getResources().getString(R.string.fish_6_obj_path);
			break;
		case 30:
			objectPath = mContext.getResources().getString(R.string.fish_7_obj_path);
			break;
		case 31:
			objectPath = mContext.getResources().getString(R.string.fish_8_obj_path);
			break;
		case 32:
			objectPath = mContext.getResources().getString(R.string.fish_9_obj_path);
			break;
		case 33:
			objectPath = mContext.getResources().getString(R.string.rays_1_obj_path);
			break;
		case 34:
			objectPath = mContext.getResources().getString(R.string.rays_2_obj_path);
			break;
		case 35:
			objectPath = mContext.getResources().getString(R.string.bird_obj_path);
			break;
		case 36:
			objectPath = mContext.getResources().getString(R.string.stairs_obj_path);
			break;
		case 37:
			objectPath = mContext.getResources().getString(R.string.stone_obj_path);
		break;
		case 38:
			objectPath = mContext.getResources().getString(R.string.plant_kust_1_1_obj_path);
			break;
		case 39:
			objectPath = mContext.getResources().getString(R.string.plant_kust_2_obj_path);
			break;
		case 40:
			objectPath = mContext.getResources().getString(R.string.plant_kust_3_obj_path);
			break;
		case 41:
			objectPath = mContext.getResources().getString(R.string.plant_kust_4_obj_path);
			break;
		case 42:
			objectPath = mContext.getResources().getString(R.string.plant_lopuh_1_obj_path);
			break;
		case 43:
			objectPath = mContext.getResources().getString(R.string.plant_lopuh_001_obj_path);
			break;
		case 44:
			objectPath = mContext.getResources().getString(R.string.plant_lopuh_small_1_obj_path);
			break;
		case 45:
			objectPath = mContext.getResources().getString(R.string.plant_trava_1_obj_path);
			break;
		case 46:
			objectPath = mContext.getResources().getString(R.string.plant_trava_001_obj_path);
			break;
		case 47:
			objectPath = mContext.getResources().getString(R.string.plant_trava_002_obj_path);
			break;
		case 48:
			objectPath = mContext.getResources().getString(R.string.coins_anim_obj_path);
			break;
		case 49:
			objectPath = mContext.getResources().getString(R.string.coins_clear_obj_path);
			break;
		case 50:
			objectPath = mContext.getResources().getString(R.string.coins_sand_obj_path);
		break;
		case 51:
			objectPath = mContext.getResources().getString(R.string.coins_shadow_1_obj_path);
			break;
		case 52:
			objectPath = mContext.getResources().getString(R.string.coins_shadow_2_obj_path);
			break;
		case 53:
			objectPath = mContext.getResources().getString(R.string.idol_body_obj_path);
			break;
		case 54:
			objectPath = mContext.getResources().getString(R.string.idol_postament_obj_path);
			break;
		case 55:
			objectPath = mContext.getResources().getString(R.string.pillars_obj_path);
			break;
		case 56: 
			objectPath = mContext.getResources().getString(R.string.pillars_dno_obj_path);
			break;
		case 57:
			objectPath = mContext.getResources().getString(R.string.quetzal_body_obj_path);
			break;
		case 58:
			objectPath = mContext.getResources().getString(R.string.quetzal_head_obj_path);
			break;
		case 59:
			objectPath = mContext.getResources().getString(R.string.flare_coin_obj_path);
			break;
		case 60:
			objectPath = mContext.getResources().getString(R.string.flare_necklace_obj_path);
			break;
		case 61:
			objectPath = mContext.getResources().getString(R.string.necklace_obj_path);
			break;
		case 62:
			objectPath = mContext.getResources().getString(R.string.plant_kust_5_obj_path);
			break;
		case 63:
			objectPath = mContext.getResources().getString(R.string.idol_glow_obj_path);
			break;
		case 64:
			objectPath = mContext.getResources().getString(R.string.plant_replace_obj_path);
			break;
		case 65:
			objectPath = mContext.getResources().getString(R.string.quetzal_head_night_obj_path);
			break;
		default:
			break;
		}
		return objectPath;
	}
	
	/**
	 * This uses the same all-keys-true rule as the texture overload, and also allows zero keys.
	 */
	private String getObjectPath(int objectType, boolean defValue, String... enableSettingKeys) {		
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey, defValue);
		
		return isEnable ? getObjectPath(objectType) : null;
	}
	
	private String getObjectPath(int objectType, String... enableSettingKeys) {
		return getObjectPath(objectType, true, enableSettingKeys);
	}
	
	/**
	 * This builds a full snapshot for the initial load. Keys are texture ids, and a null value
	 * marks a type that should not be loaded.
	 */
	public HashMap<Integer, String> getDefaultTexturesPath() {
			
		final String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		final int type = getTimeType();
		HashMap<Integer, String> texturesPath = new HashMap<Integer, String>();
			
		// isle objects
		texturesPath.put(16, getTexturePath(16, "isle_yacht", "isle"));
		texturesPath.put(17, getTexturePath(17, "isle_old_statue", "isle"));
		texturesPath.put(20, getTexturePath(20, "isle_stone_wheels", "isle"));
		// The statue light texture needs night plus the statue, campfire and isle toggles all on.
		texturesPath.put(37, (type == NIGHT_TYPE) ? getTexturePath(37, "isle_old_statue", "isle_campfire", "isle") : null);
		texturesPath.put(14, (type == NIGHT_TYPE) ? getTexturePath(14, "isle_campfire", "isle") : null);	
		texturesPath.put(1,getTexturePath(1, "isle"));
		
		// The cached flag already includes the isle and a density position above 0. The chosen
		// density value is filled into the palms path.
		final String palmsTxtPath = isPalmsEnabled ? getFormatTexturePath(19, 4, "isle_palms_density") : null;
		texturesPath.put(19, palmsTxtPath);
		
		final String grassTxtPath = isGrassEnabled ? getFormatTexturePath(0, 4, "isle_plants_density") : null;
		texturesPath.put(0, grassTxtPath);
		
		texturesPath.put(2, getTexturePath(2));
		texturesPath.put(9, getTexturePath(9));
		
		// underwater
		texturesPath.put(6, getTexturePath(6, "underwater_bg_corals"));
		texturesPath.put(5, getTexturePath(5, "underwater_bg_corals"));
		texturesPath.put(4, getTexturePath(4, "underwater_pink_coral"));
		texturesPath.put(3, getTexturePath(3, "underwater_bg_corals"));
		// night crab and day crab
		texturesPath.put(56, (isGemstoneEnabled) ? getTexturePath(56, "underwater_crab") : null);
		texturesPath.put(7, (!isGemstoneEnabled) ? getTexturePath(7, "underwater_crab") : null);
		
		texturesPath.put(10, getTexturePath(10, "underwater_starfishes"));
		texturesPath.put(11, getTexturePath(11, "underwater_starfishes"));
		texturesPath.put(12, getTexturePath(12, "underwater_starfishes"));
		final String timeOfDayPath = getPathByTimeOfDay();
		
		texturesPath.put(21, getFormatTexturePathByConst(21, timeOfDayPath));
		texturesPath.put(22, getFormatTexturePathByConst(22, timeOfDayPath));
		texturesPath.put(8, getFormatTexturePathByConst(8, timeOfDayPath));		
		texturesPath.put(18, getFormatTexturePathByConst(18, timeOfDayPath));
		texturesPath.put(32, (type == NIGHT_TYPE) ? getTexturePath(32) : null);
		
		texturesPath.put(23, getFishTexturePath(23, "fish_1_enable"));
		texturesPath.put(24, getFishTexturePath(24, "fish_2_enable"));
		texturesPath.put(25, getFishTexturePath(25, "fish_3_enable"));
		texturesPath.put(26, getFishTexturePath(26, "fish_4_enable"));
		texturesPath.put(27, getFishTexturePath(27, "fish_5_enable"));
		texturesPath.put(28, getFishTexturePath(28, "fish_6_enable"));
		texturesPath.put(29, getFishTexturePath(29, "fish_7_enable"));
		texturesPath.put(30, getFishTexturePath(30, "fish_8_enable"));
		texturesPath.put(31, getFishTexturePath(31, "fish_9_enable"));

		// the second time-of-day value uses the rays texture of the last one
		final String constTimeOfDay = timeOfDayPath.equals(timeOfDayArray[1])
				? timeOfDayArray[3]
				: timeOfDayPath;
		
		texturesPath.put(33, getTexturePath(33, "underwater_bubbles"));
		texturesPath.put(34, getTexturePath(34, "underwater_bubbles"));
		texturesPath.put(35, getTexturePath(35, "underwater_bubbles"));
		texturesPath.put(36, getFormatTexturePathByConst(36, constTimeOfDay, "underwater_rays"));
		texturesPath.put(40, getTexturePath(40, "isle_birds"));
		texturesPath.put(41, getTexturePath(41));
		texturesPath.put(15, (isGemstoneEnabled) ? getTexturePath(15) : null);
		texturesPath.put(43, getTexturePath(43, "underwater_plants"));
		texturesPath.put(44, getTexturePath(44, "underwater_plants"));
		// The replacement plant is loaded only when underwater plants are off, the opposite of
		// textures 43 and 44.
		texturesPath.put(59, (isUnderwaterPlantsEnabled) ? null : getTexturePath(59));
		
		texturesPath.put(45, getTexturePath(45, "underwater_coins"));				
		texturesPath.put(46, getTexturePath(46, "underwater_coins"));
		texturesPath.put(47, getTexturePath(47, "underwater_coins"));
		texturesPath.put(48, getTexturePath(48, "underwater_coins"));
		texturesPath.put(42, getTexturePath(42, "underwater_coins"));
		
		// night idol and day idol
		texturesPath.put(58, (isGemstoneEnabled) ? getTexturePath(58) : null);
		texturesPath.put(49, (!isGemstoneEnabled) ? getTexturePath(49) : null);
		
		texturesPath.put(50, getTexturePath(50, "underwater_pillars"));
		texturesPath.put(51, getTexturePath(51, "underwater_pillars"));
		
		// idol glow
		texturesPath.put(55, (isGemstoneEnabled) ? getTexturePath(55) : null);
		
		texturesPath.put(52, getTexturePath(52));
		texturesPath.put(53, getTexturePath(53));
		// night quetzal head
		texturesPath.put(57, (isGemstoneEnabled) ? getTexturePath(57) : null);
		texturesPath.put(54, getTexturePath(54));
		texturesPath.put(13, getTexturePath(13, "underwater_amulet"));

		return texturesPath;
	}
	
	/**
	 * This is the object counterpart of getDefaultTexturesPath. Its keys are object ids, which
	 * differ from texture ids for the same element.
	 */
	public HashMap<Integer, String> getDefaultObjectsPath() {
		HashMap<Integer, String> objectsPath = new HashMap<Integer, String>();
		
		// isle
		objectsPath.put(17, getObjectPath(17, new String[] { "isle_yacht", "isle" }));
		objectsPath.put(18, getObjectPath(18, new String[] { "isle_old_statue", "isle" }));
		objectsPath.put(22, getObjectPath(22, new String[] { "isle_stone_wheels", "isle" }));
		objectsPath.put(1, getObjectPath(1, new String[] { "isle" }));
		
		final int type = getTimeType();
		// Object 14 is the statue light and 15 the campfire, matching updateOldStatueLight and
		// updateCampfire.
		objectsPath.put(14, (type == NIGHT_TYPE) ? getObjectPath(14, new String[] { "isle_campfire", "isle_old_statue", "isle" }) : null);
		objectsPath.put(15, (type == NIGHT_TYPE) ? getObjectPath(15, new String[] { "isle_campfire", "isle" }) : null);
		
		final String palmsObjPath = isPalmsEnabled ? getObjectPath(21) : null;
		objectsPath.put(21, palmsObjPath);
		
		final String grassObjPath = isGrassEnabled ? getObjectPath(0) : null;
		objectsPath.put(0, grassObjPath);
		
		objectsPath.put(2, getObjectPath(2));
		objectsPath.put(9, getObjectPath(9));
		
		// underwater
		objectsPath.put(6, getObjectPath(6, new String[] { "underwater_bg_corals" }));
		objectsPath.put(5, getObjectPath(5, new String[] { "underwater_bg_corals" }));
		objectsPath.put(4, getObjectPath(4, new String[] { "underwater_pink_coral" }));
		objectsPath.put(3, getObjectPath(3, new String[] { "underwater_bg_corals" }));
		// The crab object is shared by day and night; only its texture swaps with the gemstone
		// flag.
		objectsPath.put(7, getObjectPath(7, new String[] { "underwater_crab" }));
		objectsPath.put(8, getObjectPath(8));
		
		objectsPath.put(10, getObjectPath(10, new String[] { "underwater_starfishes" }));
		objectsPath.put(11, getObjectPath(11, new String[] { "underwater_starfishes" }));
		objectsPath.put(12, getObjectPath(12, new String[] { "underwater_starfishes" }));
		objectsPath.put(13, getObjectPath(13, new String[] { "underwater_starfishes" }));
		objectsPath.put(19, getObjectPath(19));
		objectsPath.put(20, getObjectPath(20));
		objectsPath.put(23, getObjectPath(23));
		
		objectsPath.put(24, getFishObjectPath(24, "fish_1_enable"));
		objectsPath.put(25, getFishObjectPath(25, "fish_2_enable"));
		objectsPath.put(26, getFishObjectPath(26, "fish_3_enable"));
		objectsPath.put(27, getFishObjectPath(27, "fish_4_enable"));
		objectsPath.put(28, getFishObjectPath(28, "fish_5_enable"));
		objectsPath.put(29, getFishObjectPath(29, "fish_6_enable"));
		objectsPath.put(30, getFishObjectPath(30, "fish_7_enable"));
		objectsPath.put(31, getFishObjectPath(31, "fish_8_enable"));
		objectsPath.put(32, getFishObjectPath(32, "fish_9_enable"));
		
		objectsPath.put(33, getObjectPath(33, "underwater_rays"));
		objectsPath.put(34, getObjectPath(34, "underwater_rays"));
		objectsPath.put(35, getObjectPath(35, "isle_birds"));
		objectsPath.put(36, getObjectPath(36));
		objectsPath.put(16, (isGemstoneEnabled) ? getObjectPath(16) : null);
		objectsPath.put(38, getObjectPath(38, "underwater_plants"));
		objectsPath.put(39, getObjectPath(39, "underwater_plants"));
		objectsPath.put(40, getObjectPath(40, "underwater_plants"));
		objectsPath.put(41, getObjectPath(41, "underwater_plants"));
		objectsPath.put(62, getObjectPath(62, "underwater_plants"));
		objectsPath.put(42, getObjectPath(42, "underwater_plants"));
		objectsPath.put(43, getObjectPath(43, "underwater_plants"));
		objectsPath.put(44, getObjectPath(44, "underwater_plants"));
		objectsPath.put(45, getObjectPath(45, "underwater_plants"));
		objectsPath.put(46, getObjectPath(46, "underwater_plants"));
		objectsPath.put(47, getObjectPath(47, "underwater_plants"));
		objectsPath.put(64, (isUnderwaterPlantsEnabled) ? null : getObjectPath(64));
		
		objectsPath.put(48, getObjectPath(48, "underwater_coins"));
		objectsPath.put(49, getObjectPath(49, "underwater_coins"));
		objectsPath.put(50, getObjectPath(50, "underwater_coins"));
		objectsPath.put(51, getObjectPath(51, "underwater_coins"));
		objectsPath.put(52, getObjectPath(52, "underwater_coins"));
		objectsPath.put(59, getObjectPath(59, "underwater_coins"));
		objectsPath.put(37, getObjectPath(37, "underwater_coins"));
		objectsPath.put(53, getObjectPath(53));
		objectsPath.put(54, getObjectPath(54));
		
		objectsPath.put(55, getObjectPath(55, "underwater_pillars"));
		objectsPath.put(56, getObjectPath(56, "underwater_pillars"));
		objectsPath.put(57, getObjectPath(57));
		objectsPath.put(58, getObjectPath(58));
		objectsPath.put(65, (isGemstoneEnabled) ? getObjectPath(65) : null);
		objectsPath.put(63, (isGemstoneEnabled) ? getObjectPath(63) : null);
		objectsPath.put(60, getObjectPath(60, "underwater_amulet"));
		objectsPath.put(61, getObjectPath(61, "underwater_amulet"));
		
		return objectsPath;
	}

	/**
	 * A null path disposes of the texture, so every disabled branch in the update methods unloads
	 * its type.
	 */
	private void updateTexture(int textureType, String path) {
		if (path != null) mListener.updateTexture(textureType, path);
		else mListener.disposeTexture(textureType);
	}
	
	/**
	 * A null path disposes of the object.
	 */
	private void updateObject(int objectType, String path) {
		if (path != null) mListener.updateObject(objectType, path);
		else mListener.disposeObject(objectType);
	}
	
	/**
	 * The flag guard keeps the receiver from being registered twice.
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
	
	/**
	 * The guard matters because unregisterReceiver throws IllegalArgumentException for a receiver
	 * that is not registered.
	 */
	private void unregisterTimeOfDayReceiver() {
		if (mIsTimeOfDayRegistered) {
			mContext.unregisterReceiver(mTimeOfDayReceiver);
			mIsTimeOfDayRegistered = false;
		}
	}
	
	/**
	 * Each key is dispatched to the update that owns it, and keys not listed here are ignored. The
	 * fish keys pass their texture id and object id, which differ by one.
	 */
	private final OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (key.equals("camera_mode") || key.equals("camera_direction") || key.equals("camera_view_control") || key.equals("camera_zoom"))
				updateCamera();
			else if (key.equals("time_of_day"))
				updateTimeOfDay();
			else if (key.equals("time_auto_change")) {
				// The receiver is switched before updateTimeOfDay runs because getTimeType reads
				// the registration flag to choose between the clock and the stored value.
				// Reversing the order would push textures for the old source.
				if (mPrefs.getBoolean(key, true))
					registerTimeOfDayReceiver();
				else unregisterTimeOfDayReceiver();
				updateTimeOfDay();
			}
			else if (key.equals("fish")) updateFishes();
			else if (key.equals("fish_1_enable")) updateFish(23, 24, key);
			else if (key.equals("fish_2_enable")) updateFish(24, 25, key);
			else if (key.equals("fish_3_enable")) updateFish(25, 26, key);
			else if (key.equals("fish_4_enable")) updateFish(26, 27, key);
			else if (key.equals("fish_5_enable")) updateFish(27, 28, key);
			else if (key.equals("fish_6_enable")) updateFish(28, 29, key);
			else if (key.equals("fish_7_enable")) updateFish(29, 30, key);
			else if (key.equals("fish_8_enable")) updateFish(30, 31, key);
			else if (key.equals("fish_9_enable")) updateFish(31, 32, key);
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
	 * A missing value defaults to entry 2 of the "power_fps" array. A stored value that is not an
	 * integer makes parseInt throw NumberFormatException.
	 */
	public void updatePowerFps() {
		int fps = Integer.parseInt(getPrefValue(2, "power_fps"));
		mListener.updatePowerFps(fps);
	}
	
	private void updateBirds() {
		isBirdsEnabled = getBooleanPrefValue("isle_birds");
		
		updateTexture(40, getTexturePath(40, "isle_birds"));
		updateObject(35, getObjectPath(35, "isle_birds"));
	}
	
	/**
	 * isIsleEnabled is cached before the child updates because every one of them reads it.
	 * Campfire and statue light get recomputed more than once, since updateStoneWheels and
	 * updateOldStatue also trigger them, and each repeat resends the same paths.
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
	
	private void updateGround() {
		updateTexture(1, getTexturePath(1, "isle"));
		updateObject(1, getObjectPath(1, "isle"));
	}
	
	private void updatePlants() {
		isGrassEnabled = isOn("isle_plants_density", 4) && isIsleEnabled;
			
		String txtPath = isGrassEnabled ? getFormatTexturePath(0, 4, "isle_plants_density") : null;
		updateTexture(0, txtPath);
		
		String objPath = isGrassEnabled ? getObjectPath(0) : null;
		updateObject(0, objPath);
	}
	
	private void updateYacht() {
		isYachtEnabled = getBooleanPrefValue("isle_yacht") && isIsleEnabled;
		
		updateTexture(16, getTexturePath(16, "isle_yacht", "isle"));
		updateObject(17, getObjectPath(17, "isle_yacht", "isle"));
	}
	
	private void updatePalms() {
		isPalmsEnabled = isOn("isle_palms_density", 4) && isIsleEnabled;
			
		final String txtPath = isPalmsEnabled ? getFormatTexturePath(19, 4, "isle_palms_density") : null;
		updateTexture(19, txtPath);

		final String objPath = isPalmsEnabled ? getObjectPath(21) : null;
		updateObject(21, objPath);
	}
	
	/**
	 * Unlike the constructor, this flag also requires the isle. The campfire texture and object
	 * exist only at night. The statue light is refreshed last because its flag reads
	 * isCampfireEnabled, which is set here.
	 */
	private void updateCampfire() {
		isCampfireEnabled = getBooleanPrefValue("isle_campfire") && isIsleEnabled;
		
		int type = getTimeType();			
		updateTexture(14, (type == NIGHT_TYPE) ? getTexturePath(14, "isle_campfire", "isle") : null);
		updateObject(15, (type == NIGHT_TYPE) ? getObjectPath(15, "isle_campfire", "isle") : null);
		
		updateOldStatueLight(); // the old statue light depends on the campfire
	}
	
	private void updateStoneWheels() {
		isStoneWheelsEnabled = getBooleanPrefValue("isle_stone_wheels") && isIsleEnabled;
		
		updateTexture(20, getTexturePath(20, "isle_stone_wheels", "isle"));
		updateObject(22, getObjectPath(22, "isle_stone_wheels", "isle"));
		
		updateCampfire();
	}
	
	/**
	 * updateOldStatueLight runs after the flag is set because the light depends on
	 * isOldStatueEnabled.
	 */
	private void updateOldStatue() {
		isOldStatueEnabled = getBooleanPrefValue("isle_old_statue") && isIsleEnabled;
		
		updateTexture(17, getTexturePath(17, "isle_old_statue", "isle"));
		updateObject(18, getObjectPath(18, "isle_old_statue", "isle"));
		
		updateOldStatueLight();
	} 
	
	private void updateOldStatueLight() {
		isOldStatueLightEnabled = isOldStatueEnabled && isCampfireEnabled && isIsleEnabled;
		
		final int type = getTimeType();
		updateTexture(37, (type == NIGHT_TYPE) ? getTexturePath(37, "isle_old_statue", "isle_campfire", "isle") : null);
		updateObject(14, (type == NIGHT_TYPE) ? getObjectPath(14, "isle_old_statue", "isle_campfire", "isle") : null);
	}

	private void updateRays() {
		final String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		
		String timeOfDayPath = getPathByTimeOfDay();
		timeOfDayPath = timeOfDayPath.equals(timeOfDayArray[1])
				? timeOfDayArray[3]
				: timeOfDayPath;
		
		isRaysEnabled = getBooleanPrefValue("underwater_rays");
		
		updateTexture(36, getFormatTexturePathByConst(36, timeOfDayPath, "underwater_rays"));
		updateObject(33, getObjectPath(33, "underwater_rays"));
		updateObject(34, getObjectPath(34, "underwater_rays"));
	}
	
	private void updateBubbles() {
		isBubblesEnabled = getBooleanPrefValue("underwater_bubbles");
		
		updateTexture(33, getTexturePath(33, "underwater_bubbles"));
		updateTexture(34, getTexturePath(34, "underwater_bubbles"));
		updateTexture(35, getTexturePath(35, "underwater_bubbles"));
	}
	
	/**
	 * This reads isGemstoneEnabled as it stands and does not recompute it, so the gemstone flag
	 * must already be current when this runs.
	 */
	private void updateCrab() {
		isCrabEnabled = getBooleanPrefValue("underwater_crab");
		
		updateTexture(7, (!isGemstoneEnabled) ? getTexturePath(7, "underwater_crab") : null);
		updateTexture(56, (isGemstoneEnabled) ? getTexturePath(56, "underwater_crab") : null);
		updateObject(7, getObjectPath(7, "underwater_crab"));
	}
	
	private void updateStars() {
		isStarsEnabled = getBooleanPrefValue("underwater_starfishes");
		
		updateTexture(10, getTexturePath(10, "underwater_starfishes"));
		updateTexture(11, getTexturePath(11, "underwater_starfishes"));
		updateTexture(12, getTexturePath(12, "underwater_starfishes"));
		updateObject(10, getObjectPath(10, "underwater_starfishes"));
		updateObject(11, getObjectPath(11, "underwater_starfishes"));
		updateObject(12, getObjectPath(12, "underwater_starfishes"));
		updateObject(13, getObjectPath(13, "underwater_starfishes"));
	}
	
	private void updateBgCorals() {
		isBgCoralsEnabled = getBooleanPrefValue("underwater_bg_corals");
		
		updateTexture(6, getTexturePath(6, "underwater_bg_corals"));
		updateTexture(5, getTexturePath(5, "underwater_bg_corals"));
		updateTexture(3, getTexturePath(3, "underwater_bg_corals"));
		updateObject(6, getObjectPath(6, "underwater_bg_corals"));
		updateObject(5, getObjectPath(5, "underwater_bg_corals"));
		updateObject(3, getObjectPath(3, "underwater_bg_corals"));
	}
	
	private void updatePinkCoral() {
		isPinkCoralsEnabled = getBooleanPrefValue("underwater_pink_coral");
		
		updateTexture(4, getTexturePath(4, "underwater_pink_coral"));
		updateObject(4, getObjectPath(4, "underwater_pink_coral"));
	}
	
	/**
	 * The "fish" flag is cached last because updateFish reads the preference directly and not this
	 * field.
	 */
	public void updateFishes() {
		updateFish(23, 24, "fish_1_enable");
		updateFish(24, 25, "fish_2_enable");
		updateFish(25, 26, "fish_3_enable");
		updateFish(26, 27, "fish_4_enable");
		updateFish(27, 28, "fish_5_enable");
		updateFish(28, 29, "fish_6_enable");
		updateFish(29, 30, "fish_7_enable");
		updateFish(30, 31, "fish_8_enable");
		updateFish(31, 32, "fish_9_enable");
		
		isFishesEnabled = getBooleanPrefValue("fish");
	}
	
	/**
	 * The gemstone is only ever enabled at night, so this has to run again whenever the time type
	 * changes, as updateTimeOfDay does. updateCrab runs last because it picks the day or night
	 * crab texture from the flag set here.
	 */
	private void updateGemstone() {
		int type = getTimeType();
		isGemstoneEnabled = getBooleanPrefValue("underwater_gemstone") && (type == NIGHT_TYPE);
		
		updateTexture(15, (isGemstoneEnabled) ? getTexturePath(15) : null);
		updateObject(16, (isGemstoneEnabled) ? getObjectPath(16) : null);
		
		updateTexture(57, (isGemstoneEnabled) ? getTexturePath(57) : null);
		updateObject(65, (isGemstoneEnabled) ? getObjectPath(65) : null);
		updateTexture(55, (isGemstoneEnabled) ? getTexturePath(55) : null);
		updateObject(63, (isGemstoneEnabled) ? getObjectPath(63) : null);
		
		// night idol and day idol
		updateTexture(49, (!isGemstoneEnabled) ? getTexturePath(49) : null);
		updateTexture(58, (isGemstoneEnabled) ? getTexturePath(58) : null);
		
		// night crab and day crab
		updateCrab();
	}

	private void updateAmulet() {
		isAmuletEnabled = getBooleanPrefValue("underwater_amulet");
		
		updateTexture(13, getTexturePath(13, "underwater_amulet"));
		updateObject(61, getObjectPath(61, "underwater_amulet"));
		updateObject(60, getObjectPath(60, "underwater_amulet"));
	}
	
	private void updateCoins() {
		isCoinsEnabled = getBooleanPrefValue("underwater_coins");
		
		updateTexture(45, getTexturePath(45, "underwater_coins"));				
		updateTexture(46, getTexturePath(46, "underwater_coins"));
		updateTexture(47, getTexturePath(47, "underwater_coins"));
		updateTexture(48, getTexturePath(48, "underwater_coins"));
		updateTexture(42, getTexturePath(42, "underwater_coins"));
		
		updateObject(48, getObjectPath(48, "underwater_coins"));
		updateObject(49, getObjectPath(49, "underwater_coins"));
		updateObject(50, getObjectPath(50, "underwater_coins"));
		updateObject(51, getObjectPath(51, "underwater_coins"));
		updateObject(52, getObjectPath(52, "underwater_coins"));
		updateObject(59, getObjectPath(59, "underwater_coins"));
		updateObject(37, getObjectPath(37, "underwater_coins"));
	}
	
	private void updatePillars() {
		isPillarsEnabled = getBooleanPrefValue("underwater_pillars");
		
		updateTexture(50, getTexturePath(50, "underwater_pillars"));
		updateTexture(51, getTexturePath(51, "underwater_pillars"));
		updateObject(55, getObjectPath(55, "underwater_pillars"));
		updateObject(56, getObjectPath(56, "underwater_pillars"));
	}
	
	private void updateUnderwaterPlants() {
		isUnderwaterPlantsEnabled = getBooleanPrefValue("underwater_plants");
		
		updateTexture(43, getTexturePath(43, "underwater_plants"));
		updateTexture(44, getTexturePath(44, "underwater_plants"));
		updateTexture(59, (isUnderwaterPlantsEnabled) ? null : getTexturePath(59));

		updateObject(38, getObjectPath(38, "underwater_plants"));
		updateObject(39, getObjectPath(39, "underwater_plants"));
		updateObject(40, getObjectPath(40, "underwater_plants"));
		updateObject(41, getObjectPath(41, "underwater_plants"));
		updateObject(62, getObjectPath(62, "underwater_plants"));
		updateObject(42, getObjectPath(42, "underwater_plants"));
		updateObject(43, getObjectPath(43, "underwater_plants"));
		updateObject(44, getObjectPath(44, "underwater_plants"));
		updateObject(45, getObjectPath(45, "underwater_plants"));
		updateObject(46, getObjectPath(46, "underwater_plants"));
		updateObject(47, getObjectPath(47, "underwater_plants"));
		updateObject(64, (isUnderwaterPlantsEnabled) ? null : getObjectPath(64));
	}
	
	/**
	 * Every single fish change also asks the listener to auto-fill, so updateFishes triggers that
	 * nine times.
	 */
	private void updateFish(int textureType, int objectType, String enableKey) {
		updateTexture(textureType, getFishTexturePath(textureType, enableKey));
		updateObject(objectType, getFishObjectPath(objectType, enableKey));
		updateAutoFillFish();
	}
	
	private String getFishTexturePath(int textureType, String enableKey) {
		return getTexturePath(textureType, "fish", enableKey);		
	}
	
	private String getFishObjectPath(int objectType, String enableKey) {
		return getObjectPath(objectType, "fish", enableKey);
	}
	
	public boolean autoFillFish() {
		return getBooleanPrefValue("fish_auto_fill");
	}
	
	public void updateAutoFillFish() {
		mListener.autoFillFish();
	}
	 
	/**
	 * Each value is a position in the key's entry array, and an unmatched stored value yields
	 * position 0. Positions past the handled cases also stay 0, so mode and direction range 0 to
	 * 1, viewControl 0 to 2 and zoom 0 to 5.
	 */
	public void updateCamera() {
		int mode = 0;
		switch (getPrefValuePos("camera_mode")) {
		case 0:
			mode = 0;
			break;
		case 1:
			mode = 1;
			break;
		default:
			break;
		}
		
		int direction = 0;
		switch (getPrefValuePos("camera_direction")) {
		case 0:
			direction = 0;
			break;
		case 1:
			direction = 1;
			break;
		default:
			break;
		}
		
		int viewControl = 0;
		switch (getPrefValuePos("camera_view_control")) {
		case 0:
			viewControl = 0;
			break;
		case 1:
			viewControl = 1;
			break;
		case 2:
			viewControl = 2;
			break;
		default:
			break;
		}
		
		int zoom = 0;
		switch (getPrefValuePos("camera_zoom")) {
		case 0:
			zoom = 0;
			break;
		case 1:
			zoom = 1;
			break;
		case 2:
			zoom = 2;
			break;
		case 3:
			zoom = 3;
			break;
		case 4:
			zoom = 4;
			break;
		case 5:
			zoom = 5;
			break;
		default:
			break;
		}
		
		mListener.updateCamera(mode, direction, viewControl, zoom);
	}
	
	/**
	 * The listener hears the new type before any textures change. The moon, gemstone and campfire
	 * are all gated on NIGHT_TYPE, so each is re-evaluated here. The sky, sun, gradient and ocean
	 * paths are formatted with the time-of-day string itself.
	 */
	private void updateTimeOfDay() {
		int type = getTimeType();
		mListener.updateTimeOfDay(type);
		updateTexture(32, (type == NIGHT_TYPE) ? getTexturePath(32) : null);
		updateGemstone();
		updateCampfire();
		
		String timeOfDayPath = getPathByTimeOfDay();	
		
		updateTexture(22, getFormatTexturePathByConst(22, timeOfDayPath));
		updateTexture(21, getFormatTexturePathByConst(21, timeOfDayPath));
		updateTexture(8, getFormatTexturePathByConst(8, timeOfDayPath));
		updateTexture(18, getFormatTexturePathByConst(18, timeOfDayPath));
		
		// the second time-of-day value uses the rays texture of the last one
		final String[] timeOfDayArray = mSettingsPref.get("time_of_day");
		timeOfDayPath = timeOfDayPath.equals(timeOfDayArray[1])
				? timeOfDayArray[3]
				: timeOfDayPath;
		updateTexture(36, getFormatTexturePathByConst(36, timeOfDayPath, "underwater_rays"));
	}
	
	/**
	 * The source follows the registration flag: the live clock while the receiver is registered,
	 * the stored preference otherwise. Entry 0 is morning, 1 is day, 2 is evening, and any other
	 * string counts as night, including a stored value that no longer matches the array.
	 */
	public int getTimeType() {
		
		String timeOfDay;
		
		if (mIsTimeOfDayRegistered) 
			timeOfDay = getPathByTimeOfDay();
		else timeOfDay = getPrefValue(1, "time_of_day");
		
		int type;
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
	 * With the clock in use the hour picks the time-of-day entry: 22:00 to 05:59 gives entry 3,
	 * 06:00 to 09:59 entry 0, 10:00 to 17:59 entry 1 and 18:00 to 21:59 entry 2, so 21:30 maps to
	 * entry 2. Date.getHours reads the device's default time zone. Without the clock the stored
	 * "time_of_day" value is returned as it stands.
	 */
	private String getPathByTimeOfDay() {
		String timeOfDay;
		if (mIsTimeOfDayRegistered) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			Date date = cal.getTime();
		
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
	 * The palms flag already includes the isle toggle.
	 */
	public boolean isAnimation() {
		return isPalmsEnabled || isBirdsEnabled || isFishesEnabled || isBubblesEnabled || isRaysEnabled;
	}
	
	/**
	 * Returns -1 when the value is not in the array.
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
	
	private String getFormatTexturePath(int textureType, String formatSettingKey, String... enableSettingKeys) {
		return getFormatTexturePath(textureType, 0, formatSettingKey, enableSettingKeys);
	}
	
	/**
	 * Enable keys default to true. The format argument is the stored value, or the entry at
	 * defaultPos when none is stored. The texture path must contain a format specifier. An
	 * unlisted textureType gives a null format, and String.format then throws
	 * NullPointerException.
	 */
	private String getFormatTexturePath(int textureType, int defaultPos, String formatSettingKey, String... enableSettingKeys) {
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey);
		return isEnable ? String.format(getTexturePath(textureType), getPrefValue(defaultPos, formatSettingKey)) : null;
	}
	
	/**
	 * This works like getFormatTexturePath, but the format argument is supplied by the caller
	 * instead of being read from preferences.
	 */
	private String getFormatTexturePathByConst(int textureType, String formatvalue, String... enableSettingKeys) {
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey);
		return isEnable ? String.format(getTexturePath(textureType), formatvalue) : null;
	}
	
	@SuppressWarnings("unused")
	private String getFormatObjectPath(int objectType, String formatSettingsKey, String... enableSettingKeys) {
		boolean isEnable = true;
		for (String settingKey : enableSettingKeys)
			isEnable = isEnable && getBooleanPrefValue(settingKey);
		return isEnable ? String.format(getObjectPath(objectType), getPrefValue(formatSettingsKey)) : null;
	}
	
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
	 * The default is the entry at defaultPos. The key must be in mSettingsPref and defaultPos must
	 * be inside its array.
	 */
	private String getPrefValue(int defaultPos, String settingKey) {
		String[] values = mSettingsPref.get(settingKey);
		return mPrefs.getString(settingKey, values[defaultPos]);
	}
	
	private String getPrefValue(String settingKey) {
		return getPrefValue(0, settingKey);
	}
	
	/**
	 * A missing toggle counts as on, so every feature starts enabled.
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
	 * A stored value that matches no entry gives position 0, the same as the first entry. For
	 * example, with no density stored, entry 4 is used and the result is 4.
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
	 * Position 0 counts as off and any later position as on.
	 */
	private boolean isOn(String settingKey, int defaultPos) {
		return getPrefValuePos(settingKey, defaultPos) > 0;
	}
	
	/**
	 * This unregisters the time receiver and the settings listener. Without this call the context
	 * keeps delivering time broadcasts, and the settings their changes, to this instance.
	 */
	public void dispose() {	
		unregisterTimeOfDayReceiver();
		mPrefs.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
	}
	
	/**
	 * The offset is stored as a float under its own key. commit writes synchronously before
	 * returning.
	 */
	public void storeVerticalOffset(float vertOffset) {
		Editor editor = mPrefs.edit();
		editor.putFloat("camera_fixed_view_control", vertOffset);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no offset has been stored.
	 */
	public float getVerticalOffset() {
		return mPrefs.getFloat("camera_fixed_view_control", 0f);
	}
}
