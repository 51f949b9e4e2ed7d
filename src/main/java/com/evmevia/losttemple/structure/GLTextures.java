/*
 * Keeps GLSingleTexture instances in a map keyed by the TXT_ ids, loading them from paths given
 * through setDefaultPath or from string resources. loadStatic adds only the loader and logo
 * textures; load clears the map and then creates every other id from the default-path map, so the
 * two sets are not held together after load. update, compare, getDownloadTime and both dispose
 * methods dereference the entry they look up, so that id must have been loaded by an earlier load
 * or loadStatic.
 */
package com.evmevia.losttemple.structure;

import android.content.Context;

import com.evmevia.losttemple.R;

import java.util.HashMap;
import java.util.Iterator;

public class GLTextures {
	/**
	 * Ids run from 0 to 59 with each value used once, though not in declaration order
	 * (TXT_COINS_SAND is 46 yet follows 47 and 48); only the value matters since they are map
	 * keys.
	 */
	public static final int TXT_GRASS = 0;
	public static final int TXT_GROUND = 1;
	public static final int TXT_BOTTOM_NEAR = 2;
	public static final int TXT_CORAL_BLUE = 3;
	public static final int TXT_CORAL_PINK = 4;
	public static final int TXT_CORAL_GREEN = 5;
	public static final int TXT_CORAL_RED = 6;
	public static final int TXT_CRAB = 7;
	public static final int TXT_GRADIENT = 8;
	public static final int TXT_BOTTOM_FAR = 9;
	public static final int TXT_STAR_GREEN = 10;
	public static final int TXT_STAR_PURPLE = 11;
	public static final int TXT_STAR_RED = 12;
	public static final int TXT_NECKLACE = 13;
	public static final int TXT_FIRE = 14;
	public static final int TXT_STAIRS_LIGHT = 15;
	public static final int TXT_CATAMARAN = 16;
	public static final int TXT_MONUMENTS_MIDDLE = 17;
	public static final int TXT_OCEAN = 18;
	public static final int TXT_PALMS = 19;
	public static final int TXT_MONUMENTS_LEFT = 20;
	public static final int TXT_SKY = 21;
	public static final int TXT_SUN = 22;
	public static final int TXT_FISH_1 = 23;
	public static final int TXT_FISH_2 = 24;
	public static final int TXT_FISH_3 = 25;
	public static final int TXT_FISH_4 = 26;
	public static final int TXT_FISH_5 = 27;
	public static final int TXT_FISH_6 = 28;
	public static final int TXT_FISH_7 = 29;
	public static final int TXT_FISH_8 = 30;
	public static final int TXT_FISH_9 = 31;
	public static final int TXT_ADD_MOON = 32;
	public static final int TXT_BUBBLE_1 = 33;
	public static final int TXT_BUBBLE_2 = 34;
	public static final int TXT_BUBBLE_3 = 35;
	
	public static final int TXT_RAYS = 36;
	

	
	public static final int TXT_MONUMENTS_LIGHT = 37;
	
	public static final int TXT_LOADER = 38;
	public static final int TXT_LOGO = 39;
	public static final int TXT_BIRD = 40;
	public static final int TXT_STAIRS = 41;
	public static final int TXT_STONE = 42;
	public static final int TXT_PLANT_KUST_LOPUH = 43;
	public static final int TXT_PLANT_TRAVA = 44;
	public static final int TXT_COINS_ANIM_CLEAR = 45;
	public static final int TXT_COINS_SHADOW_1 = 47;
	public static final int TXT_COINS_SHADOW_2 = 48;
	public static final int TXT_COINS_SAND = 46;
	public static final int TXT_IDOL = 49;
	public static final int TXT_IDOL_GLOW = 55;
	public static final int TXT_IDOL_NIGHT = 58;
	public static final int TXT_PILLARS = 50;
	public static final int TXT_PILLARS_DNO = 51;
	public static final int TXT_QUETZAL_BODY = 52;
	public static final int TXT_QUETZAL_HEAD = 53;
	public static final int TXT_QUETZAL_HEAD_NIGHT = 57;
	public static final int TXT_FLARE_COIN_NECKLACE = 54;

	public static final int TXT_PLANT_REPLACE = 59;
	
	public static final int TXT_CRAB_NIGHT = 56;
	

	/**
	 * TXT_PLANT_REPLACE holds the highest id, so NUMBER is 60, the count of ids; update accepts
	 * only 0 to 59, and an id above 59 would fall outside that range unless this changes.
	 */
	public static final int NUMBER = TXT_PLANT_REPLACE + 1;
	/**
	 * One texture per id; entries stay in the map after dispose, holding a GLSingleTexture whose
	 * path and texture are null.
	 */
	private final HashMap<Integer, GLSingleTexture> mTextures
														= new HashMap<Integer, GLSingleTexture>();
	/**
	 * Id to file path; held by reference, so changes the caller makes to the map before load are
	 * seen by load.
	 */
	private HashMap<Integer, String> mDefaultPath = new HashMap<Integer, String>();
	private final Context mContext;
	
	public GLTextures(Context context) {
		mContext = context;
	}
	
	/**
	 * Replaces the map rather than merging into it, and takes effect only at the next load.
	 */
	public void setDefaultPath(HashMap<Integer, String> texturesPath) {
		mDefaultPath = texturesPath;
	}
	
	public void update(int type, String path) {
		if (type < NUMBER && type >= 0) {
			// The entry is updated in place, so listeners registered on that GLSingleTexture fire
			// and holders of it see the new texture; the put stores the same instance again. An id
			// that was never loaded gives a null entry here and throws.
			GLSingleTexture txt = mTextures.get(type);
			if (txt.update(path)) {
				mTextures.put(type, txt);
			}
		}
	}
	
	public boolean compare(int type, String path) {
		// True when the stored path equals the given one, null matching null.
		return mTextures.get(type).compare(path);
	}
	
	public GLSingleTexture get(int type) {
		return mTextures.get(type);
	}
	
	/**
	 * Milliseconds the entry's last load took, measured around the texture creation.
	 */
	public long getDownloadTime(int type) {
		return mTextures.get(type).getDownloadTime();
	}
	
	/**
	 * Disposes each entry but keeps the keys; a second call does nothing per entry because
	 * GLSingleTexture.dispose checks its path first.
	 */
	public void dispose() {
		Integer type;
		Iterator<Integer> e = mTextures.keySet().iterator();
		while (e.hasNext()) {
			type = e.next();
			mTextures.get(type).dispose();
		}
	}
	
	public void dispose(int textureType) {
		mTextures.get(textureType).dispose();
	}
	
	public void loadStatic() {
		
		// Paths come from string resources, not from mDefaultPath, and these two entries are added
		// without clearing the map.
		mTextures.put(TXT_LOADER, new GLSingleTexture(
				mContext.getResources().getString(R.string.loader_txt_path)));
		mTextures.put(TXT_LOGO, new GLSingleTexture(
				mContext.getResources().getString(R.string.logo_txt_path)));
	}
	
	public void load() {
		// Clearing drops loadStatic's entries and any earlier ones without calling their dispose,
		// and listeners set on old instances are not carried over to the new ones.
		mTextures.clear();
		// Every id except TXT_LOADER and TXT_LOGO gets an entry here, 58 in all; an id missing
		// from mDefaultPath yields a null path, so its GLSingleTexture loads nothing and
		// getTexture returns null. Each other constructor loads its image at once.
		mTextures.put(TXT_CATAMARAN, new GLSingleTexture(mDefaultPath.get(TXT_CATAMARAN)));
		mTextures.put(TXT_MONUMENTS_MIDDLE, new GLSingleTexture(mDefaultPath.get(TXT_MONUMENTS_MIDDLE)));
		mTextures.put(TXT_PALMS, new GLSingleTexture(mDefaultPath.get(TXT_PALMS)));
		mTextures.put(TXT_MONUMENTS_LEFT, new GLSingleTexture(mDefaultPath.get(TXT_MONUMENTS_LEFT)));
		
		mTextures.put(TXT_GRASS, new GLSingleTexture(mDefaultPath.get(TXT_GRASS)));
		mTextures.put(TXT_GROUND, new GLSingleTexture(mDefaultPath.get(TXT_GROUND)));
		mTextures.put(TXT_MONUMENTS_LIGHT, new GLSingleTexture(mDefaultPath.get(TXT_MONUMENTS_LIGHT)));	
		mTextures.put(TXT_FIRE, new GLSingleTexture(mDefaultPath.get(TXT_FIRE)));
		mTextures.put(TXT_BOTTOM_NEAR, new GLSingleTexture(mDefaultPath.get(TXT_BOTTOM_NEAR)));
		mTextures.put(TXT_BOTTOM_FAR, new GLSingleTexture(mDefaultPath.get(TXT_BOTTOM_FAR)));
		mTextures.put(TXT_CORAL_BLUE, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_BLUE)));
		mTextures.put(TXT_CORAL_PINK, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_PINK)));
		mTextures.put(TXT_CORAL_GREEN, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_GREEN)));
		mTextures.put(TXT_CORAL_RED, new GLSingleTexture(mDefaultPath.get(TXT_CORAL_RED)));
		mTextures.put(TXT_CRAB, new GLSingleTexture(mDefaultPath.get(TXT_CRAB)));
		mTextures.put(TXT_CRAB_NIGHT, new GLSingleTexture(mDefaultPath.get(TXT_CRAB_NIGHT)));
		mTextures.put(TXT_GRADIENT, new GLSingleTexture(mDefaultPath.get(TXT_GRADIENT)));
		mTextures.put(TXT_STAR_GREEN, new GLSingleTexture(mDefaultPath.get(TXT_STAR_GREEN)));
		mTextures.put(TXT_STAR_PURPLE, new GLSingleTexture(mDefaultPath.get(TXT_STAR_PURPLE)));
		mTextures.put(TXT_STAR_RED, new GLSingleTexture(mDefaultPath.get(TXT_STAR_RED)));
		mTextures.put(TXT_OCEAN, new GLSingleTexture(mDefaultPath.get(TXT_OCEAN)));
		mTextures.put(TXT_SKY, new GLSingleTexture(mDefaultPath.get(TXT_SKY)));
		
		// The second argument forces these two to report transparent whatever their file ending,
		// while the others count as transparent only for ".png" paths.
		mTextures.put(TXT_SUN, new GLSingleTexture(mDefaultPath.get(TXT_SUN), true));
		mTextures.put(TXT_ADD_MOON, new GLSingleTexture(mDefaultPath.get(TXT_ADD_MOON), true));
		
		mTextures.put(TXT_FISH_1, new GLSingleTexture(mDefaultPath.get(TXT_FISH_1)));
		mTextures.put(TXT_FISH_2, new GLSingleTexture(mDefaultPath.get(TXT_FISH_2)));
		mTextures.put(TXT_FISH_3, new GLSingleTexture(mDefaultPath.get(TXT_FISH_3)));
		mTextures.put(TXT_FISH_4, new GLSingleTexture(mDefaultPath.get(TXT_FISH_4)));
		mTextures.put(TXT_FISH_5, new GLSingleTexture(mDefaultPath.get(TXT_FISH_5)));
		mTextures.put(TXT_FISH_6, new GLSingleTexture(mDefaultPath.get(TXT_FISH_6)));
		mTextures.put(TXT_FISH_7, new GLSingleTexture(mDefaultPath.get(TXT_FISH_7)));
		mTextures.put(TXT_FISH_8, new GLSingleTexture(mDefaultPath.get(TXT_FISH_8)));
		mTextures.put(TXT_FISH_9, new GLSingleTexture(mDefaultPath.get(TXT_FISH_9)));
		mTextures.put(TXT_BUBBLE_1, new GLSingleTexture(mDefaultPath.get(TXT_BUBBLE_1)));
		mTextures.put(TXT_BUBBLE_2, new GLSingleTexture(mDefaultPath.get(TXT_BUBBLE_2)));
		mTextures.put(TXT_BUBBLE_3, new GLSingleTexture(mDefaultPath.get(TXT_BUBBLE_3)));
		
		mTextures.put(TXT_RAYS, new GLSingleTexture(mDefaultPath.get(TXT_RAYS)));
		mTextures.put(TXT_BIRD, new GLSingleTexture(mDefaultPath.get(TXT_BIRD)));
		mTextures.put(TXT_STAIRS, new GLSingleTexture(mDefaultPath.get(TXT_STAIRS)));
		mTextures.put(TXT_STAIRS_LIGHT, new GLSingleTexture(mDefaultPath.get(TXT_STAIRS_LIGHT)));
		mTextures.put(TXT_STONE, new GLSingleTexture(mDefaultPath.get(TXT_STONE)));
		mTextures.put(TXT_PLANT_KUST_LOPUH, new GLSingleTexture(mDefaultPath.get(TXT_PLANT_KUST_LOPUH)));
		mTextures.put(TXT_PLANT_TRAVA, new GLSingleTexture(mDefaultPath.get(TXT_PLANT_TRAVA)));
		
		mTextures.put(TXT_PLANT_REPLACE, new GLSingleTexture(mDefaultPath.get(TXT_PLANT_REPLACE)));
		
		mTextures.put(TXT_COINS_ANIM_CLEAR, new GLSingleTexture(mDefaultPath.get(TXT_COINS_ANIM_CLEAR)));
		mTextures.put(TXT_COINS_SHADOW_1, new GLSingleTexture(mDefaultPath.get(TXT_COINS_SHADOW_1)));
		mTextures.put(TXT_COINS_SHADOW_2, new GLSingleTexture(mDefaultPath.get(TXT_COINS_SHADOW_2)));
		mTextures.put(TXT_COINS_SAND, new GLSingleTexture(mDefaultPath.get(TXT_COINS_SAND)));
		mTextures.put(TXT_IDOL, new GLSingleTexture(mDefaultPath.get(TXT_IDOL)));
		mTextures.put(TXT_IDOL_GLOW, new GLSingleTexture(mDefaultPath.get(TXT_IDOL_GLOW)));
		mTextures.put(TXT_IDOL_NIGHT, new GLSingleTexture(mDefaultPath.get(TXT_IDOL_NIGHT)));
		mTextures.put(TXT_PILLARS, new GLSingleTexture(mDefaultPath.get(TXT_PILLARS)));
		mTextures.put(TXT_PILLARS_DNO, new GLSingleTexture(mDefaultPath.get(TXT_PILLARS_DNO)));
		mTextures.put(TXT_QUETZAL_BODY, new GLSingleTexture(mDefaultPath.get(TXT_QUETZAL_BODY)));
		mTextures.put(TXT_QUETZAL_HEAD, new GLSingleTexture(mDefaultPath.get(TXT_QUETZAL_HEAD)));
		mTextures.put(TXT_QUETZAL_HEAD_NIGHT, new GLSingleTexture(mDefaultPath.get(TXT_QUETZAL_HEAD_NIGHT)));
		mTextures.put(TXT_FLARE_COIN_NECKLACE, new GLSingleTexture(mDefaultPath.get(TXT_FLARE_COIN_NECKLACE)));
		mTextures.put(TXT_NECKLACE, new GLSingleTexture(mDefaultPath.get(TXT_NECKLACE)));
	}
}
