/*
 * Shows the wallpaper's settings screen from the main_settings XML and looks up its preferences by
 * key. It keeps sub-options enabled only while their parent toggle allows them, and wires click
 * handlers that open links or share text. Each key constant names a stored value. Only some keys
 * are looked up here, and the rest stay in the XML and its readers. onCreate must fill every field
 * before the update methods run, because they dereference the fields directly.
 */
package com.evmevia.losttemple;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.evmevia.losttemple.dialog.FishGridPreference;

/**
 * A PreferenceActivity, so the framework saves each value under its key on its own. This class
 * only adds dependencies between preferences and actions on click.
 */
public class Settings extends PreferenceActivity {	  
	
	public static final String POWER_FPS_KEY = "power_fps";
	public static final String SHARE_KEY = "share";
	public static final String RATE_KEY = "rate";

	public static final String TIME_AUTO_CHANGE_KEY = "time_auto_change";
	public static final String TIME_OF_DAY_KEY = "time_of_day";

	public static final String FISH_KEY = "fish";
	public static final String FISH_ENABLE_KEY = "fish_enable";

	public static final String FISH_AUTO_FILL_KEY = "fish_auto_fill";

	public static final String FISH_1_ENABLE_KEY = "fish_1_enable";
	public static final String FISH_2_ENABLE_KEY = "fish_2_enable";
	public static final String FISH_3_ENABLE_KEY = "fish_3_enable";
	public static final String FISH_4_ENABLE_KEY = "fish_4_enable";
	public static final String FISH_5_ENABLE_KEY = "fish_5_enable";
	public static final String FISH_6_ENABLE_KEY = "fish_6_enable";
	public static final String FISH_7_ENABLE_KEY = "fish_7_enable";
	public static final String FISH_8_ENABLE_KEY = "fish_8_enable";
	public static final String FISH_9_ENABLE_KEY = "fish_9_enable";
	
	public static final String UNDERWATER_AMULET_KEY = "underwater_amulet";
	public static final String UNDERWATER_BG_CORALS_KEY = "underwater_bg_corals";
	public static final String UNDERWATER_BUBBLES_KEY = "underwater_bubbles";
	public static final String UNDERWATER_COINS_KEY = "underwater_coins";
	public static final String UNDERWATER_CRAB_KEY = "underwater_crab";
	public static final String UNDERWATER_GEMSTONE_KEY = "underwater_gemstone";
	public static final String UNDERWATER_PILLARS_KEY = "underwater_pillars";	
	public static final String UNDERWATER_PINK_CORAL_KEY = "underwater_pink_coral";
	public static final String UNDERWATER_PLANTS_KEY = "underwater_plants";	
	public static final String UNDERWATER_RAYS_KEY = "underwater_rays";
	public static final String UNDERWATER_STARFISHES_KEY = "underwater_starfishes";
	
	public static final String ISLE_KEY = "isle";
	
	public static final String ISLE_OLD_STATUE_KEY = "isle_old_statue";
	public static final String ISLE_STONE_WHEELS_KEY = "isle_stone_wheels";
	public static final String ISLE_CAMPFIRE_KEY = "isle_campfire";
	public static final String ISLE_YACHT_KEY = "isle_yacht";
	public static final String ISLE_PALMS_DENSITY_KEY = "isle_palms_density";
	public static final String ISLE_PLANTS_DENSITY_KEY = "isle_plants_density";
	public static final String ISLE_BIRDS_KEY = "isle_birds";
	
	public static final String CAMERA_MODE_KEY = "camera_mode";
	public static final String CAMERA_ZOOM_KEY =  "camera_zoom"; 
	public static final String CAMERA_DIRECTION_KEY =  "camera_direction"; 
	public static final String CAMERA_VIEW_CONTROL_KEY =  "camera_view_control"; 
	public static final String CAMERA_FIXED_VIEW_CONTROL_KEY =  "camera_fixed_view_control"; 
	
	public static final String MORE_GAMES_KEY =  "more_games"; 
	public static final String DISCOVER_TURTLE_KEY = "discover_turtle";
	
	private Preference mSharePref;
	private Preference mRatePref;
	private CheckBoxPreference mIsleOldStatuePref;
	private CheckBoxPreference mIsleStoneWheelsPref;
	private CheckBoxPreference mIsleCampfirePref;
	private CheckBoxPreference mIsleYachtPref;
	private CheckBoxPreference mTimeAutoChangePref;
	private ListPreference mTimeOfDayPref;
	private ListPreference mIslePalmsPref;
	private ListPreference mIslePlantsPref;
	private CheckBoxPreference mIslePref;
	private CheckBoxPreference mFishPref;
	private FishGridPreference mFishEnablePref;
	private Preference mMoreGamesPref;
	private Preference mDiscoverTurtlePref;
			
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                
        // Loads the preference tree before any findPreference call. Each lookup casts to the type
        // it expects, so a key whose XML element has another type fails here with
        // ClassCastException.
        addPreferencesFromResource(R.xml.main_settings);
        PreferenceScreen screen = getPreferenceScreen();
               
        // findPreference returns null for a key missing from the XML. The update methods below
        // would then throw on that field.
        mSharePref = screen.findPreference(SHARE_KEY);        
        mRatePref = screen.findPreference(RATE_KEY);
        mTimeAutoChangePref = (CheckBoxPreference)screen.findPreference(TIME_AUTO_CHANGE_KEY);
        mTimeOfDayPref = (ListPreference)screen.findPreference(TIME_OF_DAY_KEY);
        mFishPref = (CheckBoxPreference)screen.findPreference(FISH_KEY);
        mFishEnablePref = (FishGridPreference)screen.findPreference(FISH_ENABLE_KEY);
        mIslePref = (CheckBoxPreference)screen.findPreference(ISLE_KEY);
        mIsleOldStatuePref = (CheckBoxPreference)screen.findPreference(ISLE_OLD_STATUE_KEY);
        mIsleStoneWheelsPref = (CheckBoxPreference)screen.findPreference(ISLE_STONE_WHEELS_KEY);
        mIsleCampfirePref = (CheckBoxPreference)screen.findPreference(ISLE_CAMPFIRE_KEY);
        mIsleYachtPref = (CheckBoxPreference)screen.findPreference(ISLE_YACHT_KEY);
        mIslePalmsPref = (ListPreference)screen.findPreference(ISLE_PALMS_DENSITY_KEY);
        mIslePlantsPref = (ListPreference)screen.findPreference(ISLE_PLANTS_DENSITY_KEY);
        mMoreGamesPref = screen.findPreference(MORE_GAMES_KEY);
        mDiscoverTurtlePref = screen.findPreference(DISCOVER_TURTLE_KEY);
        
        // Each update method first sets the current state from stored values, then adds a listener
        // for later changes, so the screen opens in a consistent state.
        updateShareSettings();
        updateRateSettings();
        updateMoreGamesSettings();
        updateDiscoverTurtleSettings();
        updateTimeSettings();
        updateFishSettings();
        updateIsleSettings();
    }
	
    /**
     * When the island toggle is off, all six island options are greyed out.
     */
    private void updateIsleSettings() {
    	boolean isIsleChecked = mIslePref.isChecked();
    	
    	mIsleOldStatuePref.setEnabled(isIsleChecked);
    	mIsleStoneWheelsPref.setEnabled(isIsleChecked);
    	mIsleCampfirePref.setEnabled(isIsleChecked);
    	mIsleYachtPref.setEnabled(isIsleChecked);
    	mIslePalmsPref.setEnabled(isIsleChecked);
    	mIslePlantsPref.setEnabled(isIsleChecked);
    	
    	// A change listener runs before the new value is stored, so it must read newValue;
    	// isChecked() would still return the old state.
    	mIslePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				boolean isIsleChecked = (Boolean) newValue;
				
		    	mIsleOldStatuePref.setEnabled(isIsleChecked);
		    	mIsleStoneWheelsPref.setEnabled(isIsleChecked);
		    	mIsleCampfirePref.setEnabled(isIsleChecked);
		    	mIsleYachtPref.setEnabled(isIsleChecked);
		    	mIslePalmsPref.setEnabled(isIsleChecked);
		    	mIslePlantsPref.setEnabled(isIsleChecked);
				// Returning true lets the framework save the change. Returning false would reject
				// it.
				return true;
			}
		});
	}
    
	private void updateTimeSettings() {    	
		// Manual time of day can be picked only while automatic time change is off, which is why
		// the checkbox value is inverted.
		mTimeOfDayPref.setEnabled(!mTimeAutoChangePref.isChecked());
		
		mTimeAutoChangePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Same inversion as above, applied to the incoming value.
				mTimeOfDayPref.setEnabled(!(Boolean) newValue);
				
				return true;
			}
		});
	}
	
	/**
	 * The fish grid follows the fish checkbox. The start state and changes go through
	 * FishGridPreference's own setEnable.
	 */
	private void updateFishSettings() {		
		mFishEnablePref.setEnable(mFishPref.isChecked());
		
		mFishPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				// newValue, not isChecked(), because the checkbox has not stored the change yet.
				mFishEnablePref.setEnable((Boolean) newValue);
				return true;
			}
		});
	}
    
    private void updateMoreGamesSettings() {
    	
    	// Opens the more_games resource link with ACTION_VIEW.
    	OnPreferenceClickListener listener = new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				try {
					String link = Settings.this.getResources().getString(R.string.hot_pies_links);
		    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		    		Settings.this.startActivity(browserIntent);
		    		
				} catch (ActivityNotFoundException e) {}
				
				// true marks the click as handled.
				return true;
			}
		};    	
		
		mMoreGamesPref.setOnPreferenceClickListener(listener);		 
	}
    
    private void updateDiscoverTurtleSettings() {
    	OnPreferenceClickListener listener = new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try {
					// Same pattern as the more-games item, with the wallpaper_turtle_link_from_app
					// string.
					String link = Settings.this.getResources().getString(R.string.wallpaper_turtle_link_from_app);
		    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		    		Settings.this.startActivity(browserIntent);
		    		
				} catch (ActivityNotFoundException e) {}
				
				return true;
			}
		};    	
		
		mDiscoverTurtlePref.setOnPreferenceClickListener(listener);
	}
    
    private void updateShareSettings(){
		    	
    	OnPreferenceClickListener listener = new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				try {
					// A plain-text ACTION_SEND carrying the wallpaper name as subject and its link
					// as body. The system then offers the apps that accept it.
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					
					String appName = Settings.this.getResources().getString(R.string.wallpaper_name);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
					
					String appLink = Settings.this.getResources().getString(R.string.wallpaper_link);					
					sharingIntent.putExtra(Intent.EXTRA_TEXT, appLink);
					
					// Calls the enclosing activity's startActivity, the same target as the
					// Settings.this calls elsewhere.
					startActivity(sharingIntent);
				} catch (ActivityNotFoundException e) {}
				
				return true;
			}
		};    	
		
		mSharePref.setOnPreferenceClickListener(listener);
    }
    
    private void updateRateSettings(){
    	OnPreferenceClickListener listener = new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				try {
					// Opens the wallpaper_link_from_app string with ACTION_VIEW. It uses a
					// separate string from the one that is shared.
					String appLink = Settings.this.getResources().getString(R.string.wallpaper_link_from_app);
		    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
		    		Settings.this.startActivity(browserIntent);
		    		
				} catch (ActivityNotFoundException e) {}
				
				return true;
			}
		};    	
		
		mRatePref.setOnPreferenceClickListener(listener);
    }
}
