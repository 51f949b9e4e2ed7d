/*
 * Keeps the scene's 3D models, keyed by the OBJ_ integer types, and binds each one to textures
 * held by a GLTextures instance. It also lets other threads ask for model or texture reloads and
 * disposals, which are applied later in one batch. Callers set default paths, call load() to build
 * every model and bind its textures, then queue changes through setTextureUpdated,
 * setTextureDisposed, setObjectUpdated and setObjectDisposed. update() drains those four queues
 * under mLock in a fixed order: texture disposals, texture updates, object disposals, then object
 * updates. Two switch tables, getObjectType and getTextureByObject, map texture indices to the
 * objects that use them and back again, so a texture change rebinds the materials of every model
 * that depends on it.
 */
package com.evmevia.losttemple.structure;

import android.content.Context;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Object type keys run without gaps from 0 to 65; each one is a key in mObjects, a case in
 * getTextureByObject and an object built by load().
 */
public class GLObjects {

	//возможные типы моделей объектов
	public static final int OBJ_GRASS = 0;
	public static final int OBJ_GROUND = 1;
	public static final int OBJ_BOTTOM_NEAR = 2;
	public static final int OBJ_CORAL_BLUE = 3;
	public static final int OBJ_CORAL_PINK = 4;
	public static final int OBJ_CORAL_GREEN = 5;
	public static final int OBJ_CORAL_RED = 6;
	public static final int OBJ_CRAB = 7;
	public static final int OBJ_GRADIENT = 8;
	public static final int OBJ_BOTTOM_FAR = 9;
	public static final int OBJ_STAR_GREEN = 10;
	public static final int OBJ_STAR_PURPLE = 11;
	public static final int OBJ_STAR_RED_1 = 12;
	public static final int OBJ_STAR_RED_2 = 13;
	public static final int OBJ_MONUMENTS_LIGHT = 14;
	public static final int OBJ_FIRE = 15;
	public static final int OBJ_STAIRS_LIGHT = 16;
	public static final int OBJ_CATAMARAN = 17;
	public static final int OBJ_MONUMENTS_MIDDLE = 18;
	public static final int OBJ_OCEAN_FAR = 19;
	public static final int OBJ_OCEAN_NEAR = 20;
	public static final int OBJ_PALMS = 21;
	public static final int OBJ_MONUMENTS_LEFT = 22;
	public static final int OBJ_SKY = 23;
	public static final int OBJ_FISH_1 = 24;
	public static final int OBJ_FISH_2 = 25;
	public static final int OBJ_FISH_3 = 26;
	public static final int OBJ_FISH_4 = 27;
	public static final int OBJ_FISH_5 = 28;
	public static final int OBJ_FISH_6 = 29;
	public static final int OBJ_FISH_7 = 30;
	public static final int OBJ_FISH_8 = 31;
	public static final int OBJ_FISH_9 = 32;
	public static final int OBJ_RAYS_1 = 33;
	public static final int OBJ_RAYS_2 = 34;
	public static final int OBJ_BIRD = 35;
	public static final int OBJ_STAIRS = 36;
	public static final int OBJ_STONE = 37;
	public static final int OBJ_PLANT_KUST_1 = 38;
	public static final int OBJ_PLANT_KUST_2 = 39;
	public static final int OBJ_PLANT_KUST_3 = 40;
	public static final int OBJ_PLANT_KUST_4 = 41;
	public static final int OBJ_PLANT_LOPUH = 42;
	public static final int OBJ_PLANT_LOPUH_1 = 43;
	public static final int OBJ_PLANT_LOPUH_SMALL = 44;
	public static final int OBJ_PLANT_TRAVA = 45;
	public static final int OBJ_PLANT_TRAVA_1 = 46;
	public static final int OBJ_PLANT_TRAVA_2 = 47;
	public static final int OBJ_COINS_ANIM = 48;
	public static final int OBJ_COINS_CLEAR = 49;
	public static final int OBJ_COINS_SAND = 50;
	public static final int OBJ_COINS_SHADOW_1 = 51;
	public static final int OBJ_COINS_SHADOW_2 = 52;
	public static final int OBJ_IDOL_BODY = 53;
	public static final int OBJ_IDOL_POSTAMENT = 54;
	public static final int OBJ_PILLARS = 55;
	public static final int OBJ_PILLARS_DNO = 56;
	public static final int OBJ_QUETZAL_BODY = 57;
	public static final int OBJ_QUETZAL_HEAD = 58;
	public static final int OBJ_FLARE_COIN = 59;
	public static final int OBJ_FLARE_NECKLACE = 60;
	public static final int OBJ_NECKLACE = 61;
	public static final int OBJ_PLANT_KUST_5 = 62;
	public static final int OBJ_IDOL_GLOW = 63;
	public static final int OBJ_PLANT_REPLACE = 64;
	public static final int OBJ_QUETZAL_HEAD_NIGHT = 65;
	
	/**
	 * Count of object types, used as the exclusive upper bound in every object-type range check; a
	 * new OBJ_ constant needs this raised, plus a case in getTextureByObject and an entry in
	 * load().
	 */
	public static final int NUMBER = 66;
	
	/**
	 * Used by load() to read the string resources that name the click-area and extra vertex-set
	 * models.
	 */
	private Context mContext;
	/**
	 * Loaded model for each object type; emptied and refilled only by load(), and read by update,
	 * draw and get without checks for a missing key.
	 */
	private final HashMap<Integer, GLSingleObject> mObjects;
	/**
	 * Pending model reloads, object type to new model path. A key here is never also in
	 * mDisposedObjectsPath, because each set method removes the type from the opposite queue.
	 */
	private final HashMap<Integer, String> mUpdatedObjectsPath;
	/**
	 * Pending texture reloads, texture index to new path; kept disjoint from mDisposedTexturesPath
	 * the same way as the object queues.
	 */
	private final HashMap<Integer, String> mUpdatedTexturesPath;
	/**
	 * Pending object disposals in request order; setObjectDisposed moves a repeated type to the
	 * end instead of adding it twice.
	 */
	private final ArrayList<Integer> mDisposedObjectsPath;
	/**
	 * Pending texture disposals in request order, with no duplicates for the same reason as the
	 * object list.
	 */
	private final ArrayList<Integer> mDisposedTexturesPath;
	/**
	 * Owns the texture objects; every material set in this class is taken from glTextures.get.
	 */
	private final GLTextures glTextures;
	/**
	 * Set at the end of load(); until then update() leaves all queues untouched.
	 */
	private boolean mIsLoaded;
	/**
	 * Object type to model path, read only by load(); it starts empty, so calling load() before
	 * setDefaultPath passes null paths to every constructor.
	 */
	private HashMap<Integer, String> mDefaultPath;
	
	/**
	 * Guards the four queues. Each block in update() and isUpdateTimeConsuming takes it
	 * separately, so a request can arrive between two phases of one update() call and wait for the
	 * next one.
	 */
	private final Object mLock = new Object();
	/**
	 * Threshold compared with the summed getDownloadTime values, in whatever unit those return.
	 */
	private static final long UPDATE_TIME_LIMIT = 500;
	
	/**
	 * Creates its own GLTextures from the same context. No model exists until setDefaultPath and
	 * then load() have been called.
	 */
	public GLObjects(Context context) {
		mContext = context;
		mObjects = new HashMap<Integer, GLSingleObject>();
		mUpdatedObjectsPath = new HashMap<Integer, String>();
		mDisposedObjectsPath = new ArrayList<Integer>();
		mDisposedTexturesPath = new ArrayList<Integer>();
		mUpdatedTexturesPath = new HashMap<Integer, String>();
		mDefaultPath = new HashMap<Integer, String>();
		glTextures = new GLTextures(context);
		mIsLoaded = false;
	}
	
	/**
	 * Texture defaults are passed on to glTextures. The object map is stored by reference, not
	 * copied, so later changes the caller makes to it are seen by the next load().
	 */
	public void setDefaultPath(HashMap<Integer, String> texturesPath,
			HashMap<Integer, String> objectsPath) {
		glTextures.setDefaultPath(texturesPath);
		mDefaultPath = objectsPath;
	}

	/**
	 * Adds glTextures.getDownloadTime for every pending texture reload to
	 * GLSingleObject.getDownloadTime for every pending object reload; disposals are not counted.
	 * For example, two textures at 200 and one object at 150 give 550, which exceeds 500 and
	 * returns true, while a total of exactly 500 returns false.
	 */
	public boolean isUpdateTimeConsuming() {
		long updateTime = 0;

		synchronized (mLock) {
			if (!mUpdatedTexturesPath.isEmpty()) {
				Iterator<Integer> e = mUpdatedTexturesPath.keySet().iterator();
				while (e.hasNext()) {
					int type = e.next();
					updateTime += glTextures.getDownloadTime(type);
				}
			}
		}

		synchronized (mLock) {
			if (!mUpdatedObjectsPath.isEmpty()) {
				Iterator<Integer> e = mUpdatedObjectsPath.keySet().iterator();
				while (e.hasNext()) {
					int type = e.next();
					// Each key was queued by setObjectUpdated only after mObjects.get returned an
					// object for it, and load() puts every type back, so this lookup finds a
					// model.
					updateTime += mObjects.get(type).getDownloadTime();
				}
			}
		}

		return (updateTime > UPDATE_TIME_LIMIT);
	}

	/**
	 * Applies the queued requests and returns at once before load(), leaving the queues intact for
	 * later. Texture work runs before object work, so updateObject, through getTextureByObject,
	 * binds the textures that were just reloaded. Each queue is cleared right after it is drained,
	 * so every request is applied once.
	 */
	public void update() {
		
		if (!mIsLoaded) {
			return;
		}
		
		synchronized (mLock) {
			if (!mDisposedTexturesPath.isEmpty()) {
				for (Integer type : mDisposedTexturesPath) {
					disposeTexture(type);
				}
				// Cleared after the loop rather than during it, since removing from an ArrayList
				// inside its own for-each loop throws ConcurrentModificationException.
				mDisposedTexturesPath.clear();
			}
		}
		
		synchronized (mLock) {
			if (!mUpdatedTexturesPath.isEmpty()) {
				Iterator<Integer> e = mUpdatedTexturesPath.keySet().iterator();
				while (e.hasNext()) {
					int type = e.next();
					String path = mUpdatedTexturesPath.get(type);
					// updateTexture also rebinds the material of each object that getObjectType
					// lists for this index.
					updateTexture(type, path);
				}
				mUpdatedTexturesPath.clear();
			}
		}
		
		synchronized (mLock) {
			if (!mDisposedObjectsPath.isEmpty()) {
				for (Integer type : mDisposedObjectsPath) {
					disposeObject(type);
				}
				mDisposedObjectsPath.clear();
			}
		}
		
		synchronized (mLock) {
			if (!mUpdatedObjectsPath.isEmpty()) {
				Iterator<Integer> e = mUpdatedObjectsPath.keySet().iterator();
				while (e.hasNext()) {
					int type = e.next();
					String path = mUpdatedObjectsPath.get(type);
					updateObject(type, path);
				}
				mUpdatedObjectsPath.clear();
			}
		}
	}
	
	/**
	 * Reloads one texture from path, then for each object that getObjectType lists, rebinds the
	 * full texture set that getTextureByObject gives it. A model with day and night textures
	 * therefore gets both again even when only one changed; for example, TXT_OCEAN rebinds
	 * OBJ_OCEAN_FAR and OBJ_OCEAN_NEAR.
	 */
	private void updateTexture(int textureType, String path) {
		// Texture indices run from 0 to 59, a range separate from the object types, bounded by
		// GLTextures.NUMBER; getObjectType has to change together with it if indices are added.
		if (textureType >= GLTextures.NUMBER || textureType < 0) {
			return;
		}
		glTextures.update(textureType, path);
		ArrayList<Integer> objectTypes = getObjectType(textureType);
		// obj is expected to be non-null here, because every object type listed by getObjectType
		// is created by load() and update() does its work only after load().
		for (Integer objectType : objectTypes) {
			GLSingleObject obj = mObjects.get(objectType);
			obj.setMaterial(getTextureByObject(objectType));
		}
	}
	
	/**
	 * Disposes one texture, then rebinds its dependent objects with whatever glTextures.get
	 * returns after the disposal, in the same way as updateTexture.
	 */
	private void disposeTexture(int textureType) {
		if (textureType >= GLTextures.NUMBER || textureType < 0) {
			return;
		}
		glTextures.dispose(textureType);
		ArrayList<Integer> objectTypes = getObjectType(textureType);
		for (Integer objectType : objectTypes) {
			GLSingleObject obj = mObjects.get(objectType);
			obj.setMaterial(getTextureByObject(objectType));
		}
	}
	
	/**
	 * Passes the new model path and the object's current textures to the existing GLSingleObject,
	 * which reloads itself in place; out-of-range types are ignored.
	 */
	private void updateObject(int objectType, String path) {
		if (objectType >= NUMBER || objectType < 0) {
			return;
		}
		GLSingleObject obj = mObjects.get(objectType);
		GLSingleTexture textures[] = getTextureByObject(objectType);
		
		// update reports whether the model was reloaded, and only then is the same instance stored
		// back under its key.
		if (obj.update(path, textures)) {
			mObjects.put(objectType, obj);
		}
	}
	
	/**
	 * Checks the range, then disposes the model through dispose(int); the entry stays in mObjects.
	 */
	private void disposeObject(int objectType) {
		if (objectType >= NUMBER || objectType < 0) {
			return;
		}

		dispose(objectType);
	}
	
	// объекты, использующие текстуру с данным индексом в GLTextures
	private ArrayList<Integer> getObjectType(int textureType) {
		// Reverse of getTextureByObject: the two switches must list the same pairs, or a texture
		// change leaves some model on its old material. A texture shared by several models lists
		// all of them, so TXT_PLANT_KUST_LOPUH yields eight object types. An index with no case
		// yields an empty list, and the callers' loops then do nothing.
		ArrayList<Integer> objectTypeArray = new ArrayList<Integer>();
		
		switch (textureType) {
		case GLTextures.TXT_GRASS:
			objectTypeArray.add(OBJ_GRASS);
			break;
		case GLTextures.TXT_GROUND:
			objectTypeArray.add(OBJ_GROUND);
			break;
		case GLTextures.TXT_BOTTOM_NEAR:
			objectTypeArray.add(OBJ_BOTTOM_NEAR);
			break;
		case GLTextures.TXT_CORAL_BLUE:
			objectTypeArray.add(OBJ_CORAL_BLUE);
			break;
		case GLTextures.TXT_CORAL_PINK:
			objectTypeArray.add(OBJ_CORAL_PINK);
			break;
		case GLTextures.TXT_CORAL_GREEN:
			objectTypeArray.add(OBJ_CORAL_GREEN);
			break;
		case GLTextures.TXT_CORAL_RED:
			objectTypeArray.add(OBJ_CORAL_RED);
			break;
		case GLTextures.TXT_CRAB:
		// The day and night crab textures both feed the one crab model, so a change to either one
		// rebinds it with both.
		case GLTextures.TXT_CRAB_NIGHT:
			objectTypeArray.add(OBJ_CRAB);
			break;
		case GLTextures.TXT_GRADIENT:
			objectTypeArray.add(OBJ_GRADIENT);
			break;
		case GLTextures.TXT_BOTTOM_FAR:
			objectTypeArray.add(OBJ_BOTTOM_FAR);
			break;
		case GLTextures.TXT_STAR_GREEN:
			objectTypeArray.add(OBJ_STAR_GREEN);
			break;
		case GLTextures.TXT_STAR_PURPLE:
			objectTypeArray.add(OBJ_STAR_PURPLE);
			break;
		case GLTextures.TXT_STAR_RED:
			objectTypeArray.add(OBJ_STAR_RED_1);
			objectTypeArray.add(OBJ_STAR_RED_2);
			break;
		case GLTextures.TXT_NECKLACE:
			objectTypeArray.add(OBJ_NECKLACE);
			break;
		case GLTextures.TXT_FIRE:
			objectTypeArray.add(OBJ_FIRE);
			break;
		case GLTextures.TXT_STAIRS_LIGHT:
			objectTypeArray.add(OBJ_STAIRS_LIGHT);
			break;
		case GLTextures.TXT_CATAMARAN:
			objectTypeArray.add(OBJ_CATAMARAN);
			break;
		case GLTextures.TXT_MONUMENTS_MIDDLE:
			objectTypeArray.add(OBJ_MONUMENTS_MIDDLE);
			break;
		case GLTextures.TXT_OCEAN:
			objectTypeArray.add(OBJ_OCEAN_FAR);
			objectTypeArray.add(OBJ_OCEAN_NEAR);
			break;
		case GLTextures.TXT_PALMS:
			objectTypeArray.add(OBJ_PALMS);
			break;
		case GLTextures.TXT_MONUMENTS_LEFT:
			objectTypeArray.add(OBJ_MONUMENTS_LEFT);
			break;
		case GLTextures.TXT_SKY:
			objectTypeArray.add(OBJ_SKY);
			break;
		case GLTextures.TXT_FISH_1:
			objectTypeArray.add(OBJ_FISH_1);
			break;
		case GLTextures.TXT_FISH_2:
			objectTypeArray.add(OBJ_FISH_2);
			break;
		case GLTextures.TXT_FISH_3:
			objectTypeArray.add(OBJ_FISH_3);
			break;
		case GLTextures.TXT_FISH_4:
			objectTypeArray.add(OBJ_FISH_4);
			break;
		case GLTextures.TXT_FISH_5:
			objectTypeArray.add(OBJ_FISH_5);
			break;
		case GLTextures.TXT_FISH_6:
			objectTypeArray.add(OBJ_FISH_6);
			break;
		case GLTextures.TXT_FISH_7:
			objectTypeArray.add(OBJ_FISH_7);
			break;
		case GLTextures.TXT_FISH_8:
			objectTypeArray.add(OBJ_FISH_8);
			break;
		case GLTextures.TXT_FISH_9:
			objectTypeArray.add(OBJ_FISH_9);
			break;
		case GLTextures.TXT_RAYS:
			objectTypeArray.add(OBJ_RAYS_1);
			objectTypeArray.add(OBJ_RAYS_2);
			break;
		case GLTextures.TXT_MONUMENTS_LIGHT:
			objectTypeArray.add(OBJ_MONUMENTS_LIGHT);
			break;
		case GLTextures.TXT_BIRD:
			objectTypeArray.add(OBJ_BIRD);
			break;
		case GLTextures.TXT_STAIRS:
			objectTypeArray.add(OBJ_STAIRS);
			break;
		case GLTextures.TXT_STONE:
			objectTypeArray.add(OBJ_STONE);
			break;
		case GLTextures.TXT_PLANT_KUST_LOPUH:
			objectTypeArray.add(OBJ_PLANT_KUST_1);
			objectTypeArray.add(OBJ_PLANT_KUST_2);
			objectTypeArray.add(OBJ_PLANT_KUST_3);
			objectTypeArray.add(OBJ_PLANT_KUST_4);
			objectTypeArray.add(OBJ_PLANT_KUST_5);
			objectTypeArray.add(OBJ_PLANT_LOPUH);
			objectTypeArray.add(OBJ_PLANT_LOPUH_1);
			objectTypeArray.add(OBJ_PLANT_LOPUH_SMALL);
			break;
		case GLTextures.TXT_PLANT_TRAVA:
			objectTypeArray.add(OBJ_PLANT_TRAVA);
			objectTypeArray.add(OBJ_PLANT_TRAVA_1);
			objectTypeArray.add(OBJ_PLANT_TRAVA_2);
			break;
		case GLTextures.TXT_COINS_ANIM_CLEAR:
			objectTypeArray.add(OBJ_COINS_ANIM);
			objectTypeArray.add(OBJ_COINS_CLEAR);
			break;
		case GLTextures.TXT_COINS_SAND:
			objectTypeArray.add(OBJ_COINS_SAND);
			break;
		case GLTextures.TXT_COINS_SHADOW_1:
			objectTypeArray.add(OBJ_COINS_SHADOW_1);
			break;
		case GLTextures.TXT_COINS_SHADOW_2:
			objectTypeArray.add(OBJ_COINS_SHADOW_2);
			break;
		case GLTextures.TXT_IDOL:
		// As with the crab, either idol texture rebinds both idol models, each with its day and
		// night pair.
		case GLTextures.TXT_IDOL_NIGHT:
			objectTypeArray.add(OBJ_IDOL_BODY);
			objectTypeArray.add(OBJ_IDOL_POSTAMENT);
			break;
		case GLTextures.TXT_PILLARS:
			objectTypeArray.add(OBJ_PILLARS);
			break;
		case GLTextures.TXT_PILLARS_DNO:
			objectTypeArray.add(OBJ_PILLARS_DNO);
			break;
		case GLTextures.TXT_QUETZAL_BODY:
			objectTypeArray.add(OBJ_QUETZAL_BODY);
			break;
		case GLTextures.TXT_QUETZAL_HEAD:
			objectTypeArray.add(OBJ_QUETZAL_HEAD);
			break;
		case GLTextures.TXT_FLARE_COIN_NECKLACE:
			objectTypeArray.add(OBJ_FLARE_COIN);
			objectTypeArray.add(OBJ_FLARE_NECKLACE);
			break;
		case GLTextures.TXT_IDOL_GLOW:
			objectTypeArray.add(OBJ_IDOL_GLOW);
			break;
		case GLTextures.TXT_QUETZAL_HEAD_NIGHT:
			objectTypeArray.add(OBJ_QUETZAL_HEAD_NIGHT);
			break;
		case GLTextures.TXT_PLANT_REPLACE:
			objectTypeArray.add(OBJ_PLANT_REPLACE);
			break;
		};
		
		return objectTypeArray;
	}
	
	/**
	 * Lists the texture indices each object is drawn with, in the order load() passes them to
	 * setMaterial (day before night), and turns them into an array through glTextures.get. Every
	 * type from 0 to 65 has a case; a type with no case would yield an empty array.
	 */
	private GLSingleTexture[] getTextureByObject(int objectType) {
		ArrayList<Integer> textureTypeArray = new ArrayList<Integer>();
		
		switch (objectType) {
		case OBJ_GRASS:
			textureTypeArray.add(GLTextures.TXT_GRASS);
			break;
		case OBJ_GROUND:
			textureTypeArray.add(GLTextures.TXT_GROUND);
			break;
		case OBJ_BOTTOM_NEAR:
			textureTypeArray.add(GLTextures.TXT_BOTTOM_NEAR);
			break;
		case OBJ_CORAL_BLUE:
			textureTypeArray.add(GLTextures.TXT_CORAL_BLUE);
			break;
		case OBJ_CORAL_PINK:
			textureTypeArray.add(GLTextures.TXT_CORAL_PINK);
			break;
		case OBJ_CORAL_GREEN:
			textureTypeArray.add(GLTextures.TXT_CORAL_GREEN);
			break;
		case OBJ_CORAL_RED:
			textureTypeArray.add(GLTextures.TXT_CORAL_RED);
			break;
		case OBJ_CRAB:
			textureTypeArray.add(GLTextures.TXT_CRAB);
			textureTypeArray.add(GLTextures.TXT_CRAB_NIGHT);
			break;
		case OBJ_GRADIENT:
			textureTypeArray.add(GLTextures.TXT_GRADIENT);
			break;
		case OBJ_BOTTOM_FAR:
			textureTypeArray.add(GLTextures.TXT_BOTTOM_FAR);
			break;
		case OBJ_STAR_GREEN:
			textureTypeArray.add(GLTextures.TXT_STAR_GREEN);
			break;
		case OBJ_STAR_PURPLE:
			textureTypeArray.add(GLTextures.TXT_STAR_PURPLE);
			break;
		case OBJ_STAR_RED_1:
			textureTypeArray.add(GLTextures.TXT_STAR_RED);
			break;
		case OBJ_STAR_RED_2:
			textureTypeArray.add(GLTextures.TXT_STAR_RED);
			break;
		case OBJ_NECKLACE:
			textureTypeArray.add(GLTextures.TXT_NECKLACE);
			break;
		case OBJ_MONUMENTS_LIGHT:
			textureTypeArray.add(GLTextures.TXT_MONUMENTS_LIGHT);
			break;
		case OBJ_FIRE:
			textureTypeArray.add(GLTextures.TXT_FIRE);
			break;
		case OBJ_STAIRS_LIGHT:
			textureTypeArray.add(GLTextures.TXT_STAIRS_LIGHT);
			break;
		case OBJ_CATAMARAN:
			textureTypeArray.add(GLTextures.TXT_CATAMARAN);
			break;
		case OBJ_MONUMENTS_MIDDLE:
			textureTypeArray.add(GLTextures.TXT_MONUMENTS_MIDDLE);
			break;
		case OBJ_OCEAN_FAR:
			textureTypeArray.add(GLTextures.TXT_OCEAN);
			break;
		case OBJ_OCEAN_NEAR:
			textureTypeArray.add(GLTextures.TXT_OCEAN);
			break;
		case OBJ_PALMS:
			textureTypeArray.add(GLTextures.TXT_PALMS);
			break;
		case OBJ_MONUMENTS_LEFT:
			textureTypeArray.add(GLTextures.TXT_MONUMENTS_LEFT);
			break;
		case OBJ_SKY:
			textureTypeArray.add(GLTextures.TXT_SKY);
			break;
		case OBJ_FISH_1:
			textureTypeArray.add(GLTextures.TXT_FISH_1);
			break;
		case OBJ_FISH_2:
			textureTypeArray.add(GLTextures.TXT_FISH_2);
			break;
		case OBJ_FISH_3:
			textureTypeArray.add(GLTextures.TXT_FISH_3);
			break;
		case OBJ_FISH_4:
			textureTypeArray.add(GLTextures.TXT_FISH_4);
			break;
		case OBJ_FISH_5:
			textureTypeArray.add(GLTextures.TXT_FISH_5);
			break;
		case OBJ_FISH_6:
			textureTypeArray.add(GLTextures.TXT_FISH_6);
			break;
		case OBJ_FISH_7:
			textureTypeArray.add(GLTextures.TXT_FISH_7);
			break;
		case OBJ_FISH_8:
			textureTypeArray.add(GLTextures.TXT_FISH_8);
			break;
		case OBJ_FISH_9:
			textureTypeArray.add(GLTextures.TXT_FISH_9);
			break;
		case OBJ_RAYS_1:
			textureTypeArray.add(GLTextures.TXT_RAYS);
			break;
		case OBJ_RAYS_2:
			textureTypeArray.add(GLTextures.TXT_RAYS);
			break;
		case OBJ_BIRD:
			textureTypeArray.add(GLTextures.TXT_BIRD);
			break;
		case OBJ_STAIRS:
			textureTypeArray.add(GLTextures.TXT_STAIRS);
			break;
		case OBJ_STONE:
			textureTypeArray.add(GLTextures.TXT_STONE);
			break;
		case OBJ_PLANT_KUST_1:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_KUST_2:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_KUST_3:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_KUST_4:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_KUST_5:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_LOPUH:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_LOPUH_1:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_LOPUH_SMALL:
			textureTypeArray.add(GLTextures.TXT_PLANT_KUST_LOPUH);
			break;
		case OBJ_PLANT_TRAVA:
			textureTypeArray.add(GLTextures.TXT_PLANT_TRAVA);
			break;
		case OBJ_PLANT_TRAVA_1:
			textureTypeArray.add(GLTextures.TXT_PLANT_TRAVA);
			break;
		case OBJ_PLANT_TRAVA_2:
			textureTypeArray.add(GLTextures.TXT_PLANT_TRAVA);
			break;
		case OBJ_COINS_ANIM:
			textureTypeArray.add(GLTextures.TXT_COINS_ANIM_CLEAR);
			break;
		case OBJ_COINS_CLEAR:
			textureTypeArray.add(GLTextures.TXT_COINS_ANIM_CLEAR);
			break;
		case OBJ_COINS_SAND:
			textureTypeArray.add(GLTextures.TXT_COINS_SAND);
			break;
		case OBJ_COINS_SHADOW_1:
			textureTypeArray.add(GLTextures.TXT_COINS_SHADOW_1);
			break;
		case OBJ_COINS_SHADOW_2:
			textureTypeArray.add(GLTextures.TXT_COINS_SHADOW_2);
			break;
		case OBJ_IDOL_BODY:
			textureTypeArray.add(GLTextures.TXT_IDOL);
			textureTypeArray.add(GLTextures.TXT_IDOL_NIGHT);
			break;
		case OBJ_IDOL_POSTAMENT:
			textureTypeArray.add(GLTextures.TXT_IDOL);
			textureTypeArray.add(GLTextures.TXT_IDOL_NIGHT);
			break;
		case OBJ_PILLARS:
			textureTypeArray.add(GLTextures.TXT_PILLARS);
			break;
		case OBJ_PILLARS_DNO:
			textureTypeArray.add(GLTextures.TXT_PILLARS_DNO);
			break;
		case OBJ_QUETZAL_BODY:
			textureTypeArray.add(GLTextures.TXT_QUETZAL_BODY);
			break;
		case OBJ_QUETZAL_HEAD:
			textureTypeArray.add(GLTextures.TXT_QUETZAL_HEAD);
			break;
		case OBJ_FLARE_NECKLACE:
			textureTypeArray.add(GLTextures.TXT_FLARE_COIN_NECKLACE);
			break;
		case OBJ_FLARE_COIN:
			textureTypeArray.add(GLTextures.TXT_FLARE_COIN_NECKLACE);
			break;
		case OBJ_IDOL_GLOW:
			textureTypeArray.add(GLTextures.TXT_IDOL_GLOW);
			break;
		case OBJ_PLANT_REPLACE:
			textureTypeArray.add(GLTextures.TXT_PLANT_REPLACE);
			break;
		case OBJ_QUETZAL_HEAD_NIGHT:
			textureTypeArray.add(GLTextures.TXT_QUETZAL_HEAD_NIGHT);
			break;
		};
		
		// The array length equals the number of indices listed: two for OBJ_CRAB, OBJ_IDOL_BODY
		// and OBJ_IDOL_POSTAMENT, and one for every other type.
		GLSingleTexture textures[] = new GLSingleTexture[textureTypeArray.size()];
		
		for (int i = 0; i < textureTypeArray.size(); ++i) {
			textures[i] = glTextures.get(textureTypeArray.get(i));
		}
		
		return textures;
	}
	
	/**
	 * Queues a texture reload unless glTextures.compare reports the path as already in use, and
	 * returns whether it queued one. Any earlier pending path for the index is dropped first, so
	 * the last request wins. A pending disposal is cancelled even when no reload is queued; for
	 * example, passing the current path removes both a queued reload and a queued disposal and
	 * returns false. Out-of-range indices return false and change nothing.
	 */
	public boolean setTextureUpdated(int textureType, String path) {
		boolean isNeedToUpdated = false;

		synchronized (mLock) {
			if (textureType >= GLTextures.NUMBER || textureType < 0) {
				return isNeedToUpdated;
			}

			if (mUpdatedTexturesPath.containsKey(textureType)) {
				mUpdatedTexturesPath.remove(textureType);
			}

			if (!glTextures.compare(textureType, path)) {
				mUpdatedTexturesPath.put(textureType, path);
				isNeedToUpdated = true;
			}

			if (mDisposedTexturesPath.contains(textureType)) {
				// Integer.valueOf makes this call remove(Object); remove(int) would treat the
				// texture index as a list position.
				mDisposedTexturesPath.remove(Integer.valueOf(textureType));
			}
		}

		return isNeedToUpdated;
	}

	/**
	 * Queues a texture disposal, drops any pending reload of the same index, and returns true for
	 * every in-range index. A type that is already queued is moved to the end, so the list holds
	 * no duplicates and follows the order of the latest requests.
	 */
	public boolean setTextureDisposed(int textureType) {
		boolean isNeedToUpdated = false;
		synchronized (mLock) {
			if (textureType >= GLTextures.NUMBER || textureType < 0) {
				return isNeedToUpdated;
			}
			if (mDisposedTexturesPath.contains(textureType)) {
				// Here indexOf turns the value into a position, and remove(int) is then used on
				// purpose.
				int pos = mDisposedTexturesPath.indexOf(textureType);
				mDisposedTexturesPath.remove(pos);
			}

			mDisposedTexturesPath.add(textureType);

			if (mUpdatedTexturesPath.containsKey(textureType)) {
				mUpdatedTexturesPath.remove(textureType);
			}
			isNeedToUpdated = true;
		}
		return isNeedToUpdated;
	}

	/**
	 * Object counterpart of setTextureUpdated, comparing the path against the current
	 * GLSingleObject. Because it reads mObjects, load() must already have run for the type.
	 */
	public boolean setObjectUpdated(int objectType, String path) {
		boolean isNeedToUpdated = false;
		synchronized (mLock) {
			if (objectType >= NUMBER || objectType < 0) {
				return isNeedToUpdated;
			}

			// Dropping the old entry first means that a repeated request with the current path
			// cancels an earlier pending change.
			if (mUpdatedObjectsPath.containsKey(objectType)) {
				mUpdatedObjectsPath.remove(objectType);
			}
			
			/*
			 * Следующий блок проверяет, изменилась ли модель.
			 */
			if (!mObjects.get(objectType).compare(path)) {
				mUpdatedObjectsPath.put(objectType, path);
				isNeedToUpdated = true;
			}
			
			/*
			 * Если модель объекта обновляется - удаляем его из списка на диспоузинг т.к. он нам не
			 * нужен.
			 */
			if (mDisposedObjectsPath.contains(objectType)) {
				mDisposedObjectsPath.remove(Integer.valueOf(objectType));
			}
		}

		return isNeedToUpdated;
	}

	/**
	 * Object counterpart of setTextureDisposed: it moves the type to the end of the disposal list,
	 * drops its pending reload, and returns true for every in-range type.
	 */
	public boolean setObjectDisposed(int objectType) {
		boolean isNeedToUpdated = false;
		synchronized (mLock) {
			if (objectType >= NUMBER || objectType < 0) {
				return isNeedToUpdated;
			}
			if (mDisposedObjectsPath.contains(objectType)) {
				int pos = mDisposedObjectsPath.indexOf(objectType);
				mDisposedObjectsPath.remove(pos);
			}
			
			mDisposedObjectsPath.add(objectType);
			
			if (mUpdatedObjectsPath.containsKey(objectType)) {
				mUpdatedObjectsPath.remove(objectType);
			}
			isNeedToUpdated = true;
		}
		
		return isNeedToUpdated;
	}
	
	/**
	 * Queues a reload for each entry of the map and returns true if any entry needed one; an empty
	 * map returns false.
	 */
	public boolean setTextureUpdated(HashMap<Integer, String> textures) {
		boolean isNeedToUpdated = false;
		
		Iterator<Integer> e = textures.keySet().iterator();
		while (e.hasNext()) {
			int type = e.next();
			String path = textures.get(type);
			// The single-type call sits on the left of ||, so it runs for every entry even after
			// an earlier one returned true; swapping the operands would skip the remaining
			// entries.
			if (setTextureUpdated(type, path) || isNeedToUpdated) {
				isNeedToUpdated = true;
			}
		}

		return isNeedToUpdated;
	}
	
	/**
	 * Same as the texture batch: every entry is passed on, the result is the OR of the per-type
	 * results, and an empty map returns false.
	 */
	public boolean setObjectUpdated(HashMap<Integer, String> objects) {
		boolean isNeedToUpdated = false;
		
		Iterator<Integer> e = objects.keySet().iterator();
		while (e.hasNext()) {
			int type = e.next();
			String path = objects.get(type);
			if (setObjectUpdated(type, path) || isNeedToUpdated) {
				isNeedToUpdated = true;
			}
		}
		
		return isNeedToUpdated;
	}

	/**
	 * There is no range or null check, so objectType must be a type that load() created.
	 */
	public void draw(GL10 gl, int objectType) {
		mObjects.get(objectType).draw(gl);
	}
	
	/**
	 * Returns null before load(), or for any key outside 0 to 65, since HashMap.get gives null for
	 * a missing key.
	 */
	public GLSingleObject get(int objectType) {
		return mObjects.get(objectType);
	}
	
	public GLSingleTexture getTexture(int textureType) {
		return glTextures.get(textureType);
	}
	
	/**
	 * Returns true if at least one given index has a queued reload; once result is true, the ||
	 * keeps it true through the remaining iterations. With no arguments it returns false, and
	 * queued disposals do not count.
	 */
	public boolean isNeedToTextureUpdated(Integer... textureTypes) {
		boolean result = false;
		synchronized (mLock) {
			for (int textureType : textureTypes) {
				if (result || mUpdatedTexturesPath.containsKey(textureType)) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Releases every texture through glTextures, then every model; the objects stay in mObjects.
	 */
	public void dispose() {
		glTextures.dispose();

		Iterator<Integer> e = mObjects.keySet().iterator();
		while (e.hasNext()) {
			int type = e.next();
			mObjects.get(type).dispose();
		}
	}
	
	/**
	 * Reached through disposeObject after its range check; the map entry itself is kept.
	 */
	private void dispose(int objectType) {
		mObjects.get(objectType).dispose();
	}
	
	public boolean isLoaded() {
		return mIsLoaded;
	}
	
	/**
	 * Delegates to glTextures.loadStatic and touches neither the object map nor mIsLoaded.
	 */
	public void loadStaticTextures() {
		glTextures.loadStatic();
	}
	
	/**
	 * Loads the textures first, because each object's material is taken from glTextures.get right
	 * after the object is built. mObjects is then cleared and refilled with one object for each
	 * type from 0 to 65, using model paths from mDefaultPath.
	 */
	public void load() {
		glTextures.load();	

		mObjects.clear();

		GLSingleObject grass = new GLSingleObject(mDefaultPath.get(OBJ_GRASS));
		grass.setMaterial(glTextures.get(GLTextures.TXT_GRASS));
		mObjects.put(OBJ_GRASS, grass);

        GLSingleObject plantReplace = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_REPLACE));
        plantReplace.setMaterial(glTextures.get(GLTextures.TXT_PLANT_REPLACE));
        mObjects.put(OBJ_PLANT_REPLACE, plantReplace);

		GLSingleObject groundHigh = new GLSingleObject(mDefaultPath.get(OBJ_GROUND));
		groundHigh.setMaterial(glTextures.get(GLTextures.TXT_GROUND));
		mObjects.put(OBJ_GROUND, groundHigh);

        GLSingleObject bottomNear = new GLSingleObject(mDefaultPath.get(OBJ_BOTTOM_NEAR));
        bottomNear.setClicked();
        bottomNear.setMaterial(glTextures.get(GLTextures.TXT_BOTTOM_NEAR));
        mObjects.put(OBJ_BOTTOM_NEAR, bottomNear);

        GLSingleObject bottomFar = new GLSingleObject(mDefaultPath.get(OBJ_BOTTOM_FAR));
        bottomFar.setMaterial(glTextures.get(GLTextures.TXT_BOTTOM_FAR));
        mObjects.put(OBJ_BOTTOM_FAR, bottomFar);

		GLSingleObject coralRed = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_RED));
		coralRed.setMaterial(glTextures.get(GLTextures.TXT_CORAL_RED));
		mObjects.put(OBJ_CORAL_RED, coralRed);

		GLSingleObject coralGreen = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_GREEN));
		coralGreen.setMaterial(glTextures.get(GLTextures.TXT_CORAL_GREEN));
		mObjects.put(OBJ_CORAL_GREEN, coralGreen);

		GLSingleObject coralPink = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_PINK));
		coralPink.setMaterial(glTextures.get(GLTextures.TXT_CORAL_PINK));
		mObjects.put(OBJ_CORAL_PINK, coralPink);

		GLSingleObject coralBlue = new GLSingleObject(mDefaultPath.get(OBJ_CORAL_BLUE));
		coralBlue.setMaterial(glTextures.get(GLTextures.TXT_CORAL_BLUE));
		mObjects.put(OBJ_CORAL_BLUE, coralBlue);

		// The crab's click area comes from a separate model whose path is a string resource, read
		// with GLSingleObject.getTriangles.
		float crabClickTriangles[] = GLSingleObject.getTriangles(mContext.getString(R.string.crab_click_obj_path));
		GLSingleObject crab = new GLSingleObject(mDefaultPath.get(OBJ_CRAB));
		crab.setClickedArea(crabClickTriangles);
		// Day texture first, then night, which is the order getTextureByObject rebuilds for
		// OBJ_CRAB.
		crab.setMaterial(glTextures.get(GLTextures.TXT_CRAB),glTextures.get(GLTextures.TXT_CRAB_NIGHT));
		mObjects.put(OBJ_CRAB, crab);

		GLSingleObject gradient = new GLSingleObject(mDefaultPath.get(OBJ_GRADIENT));
		gradient.setMaterial(glTextures.get(GLTextures.TXT_GRADIENT));
		mObjects.put(OBJ_GRADIENT, gradient);

		GLSingleObject starGreen = new GLSingleObject(mDefaultPath.get(OBJ_STAR_GREEN));
		starGreen.setMaterial(glTextures.get(GLTextures.TXT_STAR_GREEN));
		mObjects.put(OBJ_STAR_GREEN, starGreen);

		GLSingleObject starPurple = new GLSingleObject(mDefaultPath.get(OBJ_STAR_PURPLE));
		starPurple.setMaterial(glTextures.get(GLTextures.TXT_STAR_PURPLE));
		mObjects.put(OBJ_STAR_PURPLE, starPurple);

		GLSingleObject starRed = new GLSingleObject(mDefaultPath.get(OBJ_STAR_RED_1));
		starRed.setMaterial(glTextures.get(GLTextures.TXT_STAR_RED));
		mObjects.put(OBJ_STAR_RED_1, starRed);

		GLSingleObject starRed2 = new GLSingleObject(mDefaultPath.get(OBJ_STAR_RED_2));
		starRed2.setMaterial(glTextures.get(GLTextures.TXT_STAR_RED));
		mObjects.put(OBJ_STAR_RED_2, starRed2);

		GLSingleObject catamaran = new GLSingleObject(mDefaultPath.get(OBJ_CATAMARAN));
		catamaran.setMaterial(glTextures.get(GLTextures.TXT_CATAMARAN));
		mObjects.put(OBJ_CATAMARAN, catamaran);

		GLSingleObject monumentsMiddle = new GLSingleObject(mDefaultPath.get(OBJ_MONUMENTS_MIDDLE));
		monumentsMiddle.setMaterial(glTextures.get(GLTextures.TXT_MONUMENTS_MIDDLE));
		mObjects.put(OBJ_MONUMENTS_MIDDLE, monumentsMiddle);

		GLSingleObject oceanFar = new GLSingleObject(mDefaultPath.get(OBJ_OCEAN_FAR));
		oceanFar.setMaterial(glTextures.get(GLTextures.TXT_OCEAN));
		mObjects.put(OBJ_OCEAN_FAR, oceanFar);

		GLSingleObject oceanNear = new GLSingleObject(mDefaultPath.get(OBJ_OCEAN_NEAR));
		oceanNear.setMaterial(glTextures.get(GLTextures.TXT_OCEAN));
		mObjects.put(OBJ_OCEAN_NEAR, oceanNear);

		// The palms are a GLTransformObject that receives five extra vertex sets from string
		// resources besides the default model path; the bird and four of the plants below are
		// built the same way.
		GLTransformObject palms = new GLTransformObject(mDefaultPath.get(OBJ_PALMS), getVertices(R.string.palms_obj_path),
				getVertices(R.string.palms_2_obj_path), getVertices(R.string.palms_3_obj_path),
				getVertices(R.string.palms_4_obj_path), getVertices(R.string.palms_5_obj_path));
		palms.setMaterial(glTextures.get(GLTextures.TXT_PALMS));
		mObjects.put(OBJ_PALMS, palms);

		GLSingleObject monumentsLeft = new GLSingleObject(mDefaultPath.get(OBJ_MONUMENTS_LEFT));
		monumentsLeft.setMaterial(glTextures.get(GLTextures.TXT_MONUMENTS_LEFT));
		mObjects.put(OBJ_MONUMENTS_LEFT, monumentsLeft);

		GLSingleObject sky = new GLSingleObject(mDefaultPath.get(OBJ_SKY));
		sky.setMaterial(glTextures.get(GLTextures.TXT_SKY));
		mObjects.put(OBJ_SKY, sky);

		// One click-triangle array is built once and the same array is passed to all nine fish.
		float fishClickTriangles[] = GLSingleObject.getTriangles(mContext.getString(R.string.fish_click_obj_path));
		
		float fish1Left[] = getVertices(R.string.fish_1_left_obj_path);
		float fish1Right[] = getVertices(R.string.fish_1_right_obj_path);		
		GLTransformObject fish1 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_1), fish1Left, fish1Right);
		fish1.setClickedArea(fishClickTriangles);
		fish1.setMaterial(glTextures.get(GLTextures.TXT_FISH_1));
		// Fish 1 to 6 and fish 9 are scaled by 1.5, while fish 7 and 8 keep the default scale.
		fish1.setScale(1.5f);
		mObjects.put(OBJ_FISH_1, fish1);

		float fish2Left[] = getVertices(R.string.fish_2_left_obj_path);
		float fish2Right[] = getVertices(R.string.fish_2_right_obj_path);
		GLTransformObject fish2 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_2), fish2Left, fish2Right);
		fish2.setClickedArea(fishClickTriangles);
		fish2.setMaterial(glTextures.get(GLTextures.TXT_FISH_2));
		fish2.setScale(1.5f);
		mObjects.put(OBJ_FISH_2, fish2);

		float fish3Left[] = getVertices(R.string.fish_3_left_obj_path);
		float fish3Right[] = getVertices(R.string.fish_3_right_obj_path);
		GLTransformObject fish3 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_3), fish3Left, fish3Right);
		fish3.setClickedArea(fishClickTriangles);
		fish3.setMaterial(glTextures.get(GLTextures.TXT_FISH_3));
		fish3.setScale(1.5f);
		mObjects.put(OBJ_FISH_3, fish3);

		float fish4Left[] = getVertices(R.string.fish_4_left_obj_path);
		float fish4Right[] = getVertices(R.string.fish_4_right_obj_path);
		GLTransformObject fish4 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_4), fish4Left, fish4Right);
		fish4.setClickedArea(fishClickTriangles);
		fish4.setMaterial(glTextures.get(GLTextures.TXT_FISH_4));
		fish4.setScale(1.5f);
		mObjects.put(OBJ_FISH_4, fish4);

		float fish5Left[] = getVertices(R.string.fish_5_left_obj_path);
		float fish5Right[] = getVertices(R.string.fish_5_right_obj_path);
		GLTransformObject fish5 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_5), fish5Left, fish5Right);
		fish5.setClickedArea(fishClickTriangles);
		fish5.setMaterial(glTextures.get(GLTextures.TXT_FISH_5));
		fish5.setScale(1.5f);
		mObjects.put(OBJ_FISH_5, fish5);

		float fish6Left[] = getVertices(R.string.fish_6_left_obj_path);
		float fish6Right[] = getVertices(R.string.fish_6_right_obj_path);
		GLTransformObject fish6 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_6), fish6Left, fish6Right);
		fish6.setClickedArea(fishClickTriangles);
		fish6.setMaterial(glTextures.get(GLTextures.TXT_FISH_6));
		fish6.setScale(1.5f);		
		mObjects.put(OBJ_FISH_6, fish6);

		float fish7Left[] = getVertices(R.string.fish_7_left_obj_path);
		float fish7Right[] = getVertices(R.string.fish_7_right_obj_path);
		GLTransformObject fish7 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_7), fish7Left, fish7Right);
		fish7.setClickedArea(fishClickTriangles);
		fish7.setMaterial(glTextures.get(GLTextures.TXT_FISH_7));
		mObjects.put(OBJ_FISH_7, fish7);

		float fish8Left[] = getVertices(R.string.fish_8_left_obj_path);
		float fish8Right[] = getVertices(R.string.fish_8_right_obj_path);
		GLTransformObject fish8 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_8), fish8Left, fish8Right);
		fish8.setClickedArea(fishClickTriangles);
		fish8.setMaterial(glTextures.get(GLTextures.TXT_FISH_8));
		mObjects.put(OBJ_FISH_8, fish8);

		float fish9Left[] = getVertices(R.string.fish_9_left_obj_path);
		float fish9Right[] = getVertices(R.string.fish_9_right_obj_path);
		GLTransformObject fish9 = new GLTransformObject(mDefaultPath.get(OBJ_FISH_9), fish9Left, fish9Right);
		fish9.setClickedArea(fishClickTriangles);
		fish9.setMaterial(glTextures.get(GLTextures.TXT_FISH_9));
		fish9.setScale(1.5f);		
		mObjects.put(OBJ_FISH_9, fish9);

		GLSingleObject rays1 = new GLSingleObject(mDefaultPath.get(OBJ_RAYS_1));
		rays1.setMaterial(glTextures.get(GLTextures.TXT_RAYS));
		mObjects.put(OBJ_RAYS_1, rays1);
		
		GLSingleObject rays2 = new GLSingleObject(mDefaultPath.get(OBJ_RAYS_2));
		rays2.setMaterial(glTextures.get(GLTextures.TXT_RAYS));
		mObjects.put(OBJ_RAYS_2, rays2);
		
		GLTransformObject bird = new GLTransformObject(mDefaultPath.get(OBJ_BIRD), getVertices(R.string.bird_obj_path),
				getVertices(R.string.bird_2_obj_path), getVertices(R.string.bird_3_obj_path));
		bird.setMaterial(glTextures.get(GLTextures.TXT_BIRD));
		mObjects.put(OBJ_BIRD, bird);
		
		GLSingleObject stairs = new GLSingleObject(mDefaultPath.get(OBJ_STAIRS));
		stairs.setMaterial(glTextures.get(GLTextures.TXT_STAIRS));
		mObjects.put(OBJ_STAIRS, stairs);
		
		GLSingleObject stone = new GLSingleObject(mDefaultPath.get(OBJ_STONE));
		stone.setMaterial(glTextures.get(GLTextures.TXT_STONE));
		mObjects.put(OBJ_STONE, stone);

		// Of the eight models that share TXT_PLANT_KUST_LOPUH, only kust 1, lopuh and lopuh small
		// get extra vertex sets; the rest are plain GLSingleObjects.
		GLTransformObject plantKust1 = new GLTransformObject(mDefaultPath.get(OBJ_PLANT_KUST_1), 
				getVertices(R.string.plant_kust_1_1_obj_path),
				getVertices(R.string.plant_kust_1_2_obj_path),
				getVertices(R.string.plant_kust_1_3_obj_path),
				getVertices(R.string.plant_kust_1_4_obj_path));
		plantKust1.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_KUST_1, plantKust1);
		
		GLSingleObject plantKust2 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_KUST_2));
		plantKust2.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_KUST_2, plantKust2);
		
		GLSingleObject plantKust3 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_KUST_3));
		plantKust3.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_KUST_3, plantKust3);
		
		GLSingleObject plantKust4 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_KUST_4));
		plantKust4.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_KUST_4, plantKust4);

		GLSingleObject plantKust5 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_KUST_5));
		plantKust5.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_KUST_5, plantKust5);

		GLTransformObject plantLopuh = new GLTransformObject(mDefaultPath.get(OBJ_PLANT_LOPUH),
				getVertices(R.string.plant_lopuh_1_obj_path),
				getVertices(R.string.plant_lopuh_2_obj_path),
				getVertices(R.string.plant_lopuh_3_obj_path),
				getVertices(R.string.plant_lopuh_4_obj_path));
		plantLopuh.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_LOPUH, plantLopuh);
		
		GLSingleObject plantLopuh1 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_LOPUH_1));
		plantLopuh1.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_LOPUH_1, plantLopuh1);
		
		GLTransformObject plantLopuhSmall = new GLTransformObject(mDefaultPath.get(OBJ_PLANT_LOPUH_SMALL),
				getVertices(R.string.plant_lopuh_small_1_obj_path),
				getVertices(R.string.plant_lopuh_small_2_obj_path),
				getVertices(R.string.plant_lopuh_small_3_obj_path),
				getVertices(R.string.plant_lopuh_small_4_obj_path));
		plantLopuhSmall.setMaterial(glTextures.get(GLTextures.TXT_PLANT_KUST_LOPUH));
		mObjects.put(OBJ_PLANT_LOPUH_SMALL, plantLopuhSmall);
		
		GLTransformObject plantTrava = new GLTransformObject(mDefaultPath.get(OBJ_PLANT_TRAVA), 
				getVertices(R.string.plant_trava_1_obj_path),
				getVertices(R.string.plant_trava_2_obj_path),
				getVertices(R.string.plant_trava_3_obj_path),
				getVertices(R.string.plant_trava_4_obj_path));
		plantTrava.setMaterial(glTextures.get(GLTextures.TXT_PLANT_TRAVA));
		mObjects.put(OBJ_PLANT_TRAVA, plantTrava);
		
		GLSingleObject plantTrava1 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_TRAVA_1));
		plantTrava1.setMaterial(glTextures.get(GLTextures.TXT_PLANT_TRAVA));
		mObjects.put(OBJ_PLANT_TRAVA_1, plantTrava1);
		
		GLSingleObject plantTrava2 = new GLSingleObject(mDefaultPath.get(OBJ_PLANT_TRAVA_2));
		plantTrava2.setMaterial(glTextures.get(GLTextures.TXT_PLANT_TRAVA));
		mObjects.put(OBJ_PLANT_TRAVA_2, plantTrava2);
		
		GLSingleObject coinsAnim = new GLSingleObject(mDefaultPath.get(OBJ_COINS_ANIM));
		coinsAnim.setMaterial(glTextures.get(GLTextures.TXT_COINS_ANIM_CLEAR));
		mObjects.put(OBJ_COINS_ANIM, coinsAnim);
		
		GLSingleObject coinsClear = new GLSingleObject(mDefaultPath.get(OBJ_COINS_CLEAR));
		coinsClear.setMaterial(glTextures.get(GLTextures.TXT_COINS_ANIM_CLEAR));
		mObjects.put(OBJ_COINS_CLEAR, coinsClear);
		
		GLSingleObject coinsSand = new GLSingleObject(mDefaultPath.get(OBJ_COINS_SAND));
		coinsSand.setMaterial(glTextures.get(GLTextures.TXT_COINS_SAND));
		mObjects.put(OBJ_COINS_SAND, coinsSand);
		
		GLSingleObject coinsShadow1 = new GLSingleObject(mDefaultPath.get(OBJ_COINS_SHADOW_1));
		coinsShadow1.setMaterial(glTextures.get(GLTextures.TXT_COINS_SHADOW_1));
		mObjects.put(OBJ_COINS_SHADOW_1, coinsShadow1);
		
		GLSingleObject coinsShadow2 = new GLSingleObject(mDefaultPath.get(OBJ_COINS_SHADOW_2));
		coinsShadow2.setMaterial(glTextures.get(GLTextures.TXT_COINS_SHADOW_2));
		mObjects.put(OBJ_COINS_SHADOW_2, coinsShadow2);
		
		GLSingleObject idolBody = new GLSingleObject(mDefaultPath.get(OBJ_IDOL_BODY));
		// Night texture second, matching the order getTextureByObject gives for both idol models.
		idolBody.setMaterial(glTextures.get(GLTextures.TXT_IDOL), 
				glTextures.get(GLTextures.TXT_IDOL_NIGHT));
		idolBody.setClicked();
		mObjects.put(OBJ_IDOL_BODY, idolBody);
		
		GLSingleObject idolPostament = new GLSingleObject(mDefaultPath.get(OBJ_IDOL_POSTAMENT));
		idolPostament.setMaterial(glTextures.get(GLTextures.TXT_IDOL),
				glTextures.get(GLTextures.TXT_IDOL_NIGHT));
		mObjects.put(OBJ_IDOL_POSTAMENT, idolPostament);
		
		GLSingleObject idolGlow = new GLSingleObject(mDefaultPath.get(OBJ_IDOL_GLOW));
		idolGlow.setMaterial(glTextures.get(GLTextures.TXT_IDOL_GLOW));
		mObjects.put(OBJ_IDOL_GLOW, idolGlow);
		
		GLSingleObject pillars = new GLSingleObject(mDefaultPath.get(OBJ_PILLARS));
		pillars.setMaterial(glTextures.get(GLTextures.TXT_PILLARS));
		mObjects.put(OBJ_PILLARS, pillars);
		
		GLSingleObject pillarsDno = new GLSingleObject(mDefaultPath.get(OBJ_PILLARS_DNO));
		pillarsDno.setMaterial(glTextures.get(GLTextures.TXT_PILLARS_DNO));
		mObjects.put(OBJ_PILLARS_DNO, pillarsDno);
		
		GLSingleObject quetzalBody = new GLSingleObject(mDefaultPath.get(OBJ_QUETZAL_BODY));
		quetzalBody.setMaterial(glTextures.get(GLTextures.TXT_QUETZAL_BODY));
		mObjects.put(OBJ_QUETZAL_BODY, quetzalBody);
		
		GLSingleObject quetzalHead = new GLSingleObject(mDefaultPath.get(OBJ_QUETZAL_HEAD));
		quetzalHead.setMaterial(glTextures.get(GLTextures.TXT_QUETZAL_HEAD));
		quetzalHead.setClicked();
		mObjects.put(OBJ_QUETZAL_HEAD, quetzalHead);

		GLSingleObject quetzalHeadNight = new GLSingleObject(mDefaultPath.get(OBJ_QUETZAL_HEAD_NIGHT));
		quetzalHeadNight.setMaterial(glTextures.get(GLTextures.TXT_QUETZAL_HEAD_NIGHT));
		mObjects.put(OBJ_QUETZAL_HEAD_NIGHT, quetzalHeadNight);

		GLSingleObject flareCoin = new GLSingleObject(mDefaultPath.get(OBJ_FLARE_COIN));
		flareCoin.setMaterial(glTextures.get(GLTextures.TXT_FLARE_COIN_NECKLACE));
		mObjects.put(OBJ_FLARE_COIN, flareCoin);
		
		GLSingleObject flareNecklace = new GLSingleObject(mDefaultPath.get(OBJ_FLARE_NECKLACE));
		flareNecklace.setMaterial(glTextures.get(GLTextures.TXT_FLARE_COIN_NECKLACE));
		mObjects.put(OBJ_FLARE_NECKLACE, flareNecklace);
		
		GLSingleObject necklace = new GLSingleObject(mDefaultPath.get(OBJ_NECKLACE));
		necklace.setMaterial(glTextures.get(GLTextures.TXT_NECKLACE));
		mObjects.put(OBJ_NECKLACE, necklace);
		
		GLSingleObject monumentsLight = new GLSingleObject(mDefaultPath.get(OBJ_MONUMENTS_LIGHT));
		monumentsLight.setMaterial(glTextures.get(GLTextures.TXT_MONUMENTS_LIGHT));
		mObjects.put(OBJ_MONUMENTS_LIGHT, monumentsLight);
		
		GLSingleObject fire = new GLSingleObject(mDefaultPath.get(OBJ_FIRE));
		fire.setMaterial(glTextures.get(GLTextures.TXT_FIRE));
		mObjects.put(OBJ_FIRE, fire);
		
		GLSingleObject stairsLight = new GLSingleObject(mDefaultPath.get(OBJ_STAIRS_LIGHT));
		stairsLight.setMaterial(glTextures.get(GLTextures.TXT_STAIRS_LIGHT));
		mObjects.put(OBJ_STAIRS_LIGHT, stairsLight);

		// Set last, so update() cannot drain the queues against a partly filled mObjects.
		mIsLoaded = true;
	}
	
	/**
	 * The string resource is passed as a path to GLSingleObject.getVertices.
	 */
	private float[] getVertices(int id) {
		return GLSingleObject.getVertices(mContext.getResources().getString(id));
	}
}
