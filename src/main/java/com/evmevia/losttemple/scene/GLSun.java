/*
 * Draws two camera-facing textured decals through a DecalBatch: a main one whose size and place
 * come from the day-part type, and a small fixed one. Each decal is rebuilt whenever its texture
 * object reports an update. setType only changes the values used when the main decal is built, so
 * it must run before init, or before a texture update, to take effect. draw changes GL depth and
 * blend state around the batch flush and then sets it back.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.WallpaperPreferences;
import com.evmevia.losttemple.structure.GLSingleTexture;

public class GLSun {
	private static final int SUN_DAY_WIDTH = 114;
	private static final int SUN_DAY_HEIGHT = 114;
	
	private static final float SUN_EVENING_WIDTH = 98;
	private static final float SUN_EVENING_HEIGHT = 98;
	
	private static final float SUN_MORNING_WIDTH = 107;
	private static final float SUN_MORNING_HEIGHT = 107;
	
	private static final float SUN_NIGHT_WIDTH = 213;
	private static final float SUN_NIGHT_HEIGHT = 107;
	
	private static final Vector3 SUN_DAY_POSITION = new Vector3(-12.5f, 37.1162f, -80f);
	private static final Vector3 SUN_EVENING_POSITION = new Vector3(-31.1529f, 10.0684f, -80f);
	private static final Vector3 SUN_MORNING_POSITION = new Vector3(-27.81720f, 20.87325f, -80f);
	private static final Vector3 SUN_NIGHT_POSITION = new Vector3(0f, 36.9811f, -80f);
	
	/**
	 * Current size and placement of the main decal. They start as the day values and are read only
	 * when init builds the decal.
	 */
	private float width = SUN_DAY_WIDTH;
	private float height = SUN_DAY_HEIGHT;
	private Vector3 position = SUN_DAY_POSITION;
	
	private Decal mDecal;
	private Texture mTexture;
	
	/**
	 * Builds both decals now and again each time its texture reports an update, so a reloaded
	 * texture gets a fresh decal. Each listener rebuilds only its own decal.
	 */
	public void init(final GLSingleTexture tex, final GLSingleTexture addTex) {
		init(tex.getTexture());
		
		tex.setUpdateListener(new GLSingleTexture.UpdateListener() {
			@Override
			public void update() {
				init(tex.getTexture());
			}
		});
		
		initAddMoon(addTex.getTexture());
		
		addTex.setUpdateListener(new GLSingleTexture.UpdateListener() {
			@Override
			public void update() {
				initAddMoon(addTex.getTexture());
			}
		});
	}
	
	public int type;
	private void init(Texture tex){
		mTexture = tex;
		
		if(mTexture != null) {
			// Screen-style blend: result = src*(1-dst) + dst, so the decal lightens what lies
			// behind it and never darkens it.
			mDecal = Decal.newDecal(width, height, new TextureRegion(mTexture), GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
			mDecal.setPosition(position.x, position.y, position.z);
		}
	}
	
	
	private static final float ADD_MOON_WIDTH = 9.3197f;
	private static final float ADD_MOON_HEIGHT = 9.3197f;
	private static final Vector3 ADD_MOON_POSITION = new Vector3(-19.1209f, 33.5895f, -79.8997f);
	private Decal mAddMoonDecal;
	private Texture mAddMoonTexture;
	
	private void initAddMoon(Texture tex) {
		mAddMoonTexture = tex;
		
		if (mAddMoonTexture != null) {
			// Plain alpha blending, unlike the main decal.
			mAddMoonDecal = Decal.newDecal(ADD_MOON_WIDTH, ADD_MOON_HEIGHT, new TextureRegion(mAddMoonTexture), GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mAddMoonDecal.setPosition(ADD_MOON_POSITION.x, ADD_MOON_POSITION.y, ADD_MOON_POSITION.z);
		}
	}
	
	/**
	 * Changes only the fields init reads, so an existing decal keeps its old size and position
	 * until init runs again. Any value other than the day, morning or evening type falls through
	 * to the night values.
	 */
	public void setType(int type){
		this.type = type;
		if ( type == WallpaperPreferences.DAY_TYPE ) {
			width = SUN_DAY_WIDTH;
			height = SUN_DAY_HEIGHT;
			position = SUN_DAY_POSITION;
		} else if ( type == WallpaperPreferences.MORNING_TYPE ) { 
			width = SUN_MORNING_WIDTH;
			height = SUN_MORNING_HEIGHT;
			position = SUN_MORNING_POSITION;
		} else if ( type == WallpaperPreferences.EVENING_TYPE ) { 
			width = SUN_EVENING_WIDTH;
			height = SUN_EVENING_HEIGHT;
			position = SUN_EVENING_POSITION;
		} else {
			width = SUN_NIGHT_WIDTH;
			height = SUN_NIGHT_HEIGHT;
			position = SUN_NIGHT_POSITION;
		}
	}
	
	public void draw(GL10 gl, DecalBatch decalBatch, Camera camera) {
		// Depth test off so the decals draw over the scene whatever their depth.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		
		// mDecal is non-null whenever mTexture is, because init sets both together.
		if(mTexture != null){
			mTexture.bind();
			// Turns the decal to face the camera each frame.
			mDecal.lookAt(camera.position, camera.up);
			decalBatch.add(mDecal);
		}
		
		if (mAddMoonTexture != null) {
			mAddMoonTexture.bind();
			mAddMoonDecal.lookAt(camera.position, camera.up);
			decalBatch.add(mAddMoonDecal);
		}
		
		// Draws the queued decals now, while the depth and blend settings above still apply.
		decalBatch.flush();
		
		// Restores the state the rest of the scene expects: blend off, depth test on, standard
		// alpha blend function and 2D texturing on.
		gl.glDisable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
