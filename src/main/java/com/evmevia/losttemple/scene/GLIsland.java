/*
 * Draws a distant island (monuments, catamaran, ground, grass, palms, a monuments light and fire),
 * turned about the y axis by an angle that follows the caller's posKoef. Each draw method sets up
 * the same rotation on the modelview matrix, draws its part and then reapplies the camera, so the
 * parts can be drawn separately and between other scene objects. init must run first: it stores
 * the meshes, hands one to GLPalms, and creates and starts the looping animations for catamaran
 * bobbing, fire scaling and light motion, which the matching draw methods advance by the frame
 * delta.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.animation.GLSeqTransformAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLIsland {
	private static final float MIN_ROTATION = -10f;
	private static final float MAX_ROTATION = 10f;
	private static final float CATAMARAN_ANIMATION_TIME = 2.0f;
	private static final float CATAMARAN_MAX_OFFSET = 0.1f;
	private static final float MONUMENTS_MIDDLE_LIGHT_ANIMATION_TIME = 0.4f;
	private static final float MONUMENTS_MIDDLE_LIGHT_MAX_OFFSET = 0.15f;
	private static final float FIRE_SCALE_TIME = 0.4f;
	private static final float FIRE_SCALE_X_MIN = 1.0f;
	private static final float FIRE_SCALE_X_MAX = 1.05f;
	private static final float FIRE_SCALE_Y_MIN = 1.0f;
	private static final float FIRE_SCALE_Y_MAX = 1.05f;
	
	/**
	 * Offset applied on both sides of the island rotation in every draw method.
	 */
	private final Vector3 CENTER_POINT = new Vector3(1.6f, -9.8f, 86.9f);
	/**
	 * Offset applied on both sides of the fire scaling in drawFire.
	 */
	private final Vector3 FIRE_CENTER_POINT = new Vector3(0, 0, 85.0f);
	
	private GLSingleObject mMonumentsLeftObj;
	private GLSingleObject mCatamaranObj;
	private GLSingleObject mMonumentsMiddleObj;
	private GLSingleObject mGroundObj;
	private GLSingleObject mGrassObj;
	private GLSingleObject mMonumentsLightObj;
	private GLSingleObject mFireObj;
	
	private GLPalms mPalms = new GLPalms();
	
	private GLSeqTransformAnimation mCatamaranAnimation;
	private GLSeqTransformAnimation mMonumentsMiddleLightAnimation;
	
	private GLSeqTransformAnimation mFireXAnimation;
	private GLSeqTransformAnimation mFireYAnimation;
	
	/**
	 * Expects eight objects in this order: monuments left, catamaran, monuments middle, ground,
	 * grass, palms, monuments light, fire. Calling init again replaces the four animations and
	 * starts them afresh.
	 */
	public void init(GLSingleObject... island) {
		this.mMonumentsLeftObj = island[0];
		this.mCatamaranObj = island[1];
		this.mMonumentsMiddleObj = island[2];
		this.mGroundObj = island[3];
		this.mGrassObj = island[4];
		this.mPalms.init(island[5]);
		this.mMonumentsLightObj = island[6];
		this.mFireObj = island[7];
		
		// The catamaran offset runs between -0.1 and 0.1 with a time of 2 seconds, the fire scale
		// between 1.0 and 1.05 on each axis with 0.4 seconds, and the light offset between -0.15
		// and 0.15 with 0.4 seconds.
		mCatamaranAnimation = new GLSeqTransformAnimation(-CATAMARAN_MAX_OFFSET, CATAMARAN_MAX_OFFSET, CATAMARAN_ANIMATION_TIME);
		mCatamaranAnimation.start();
		
		mFireXAnimation = new GLSeqTransformAnimation(FIRE_SCALE_X_MIN, FIRE_SCALE_X_MAX, FIRE_SCALE_TIME);
		mFireXAnimation.start();
		
		mFireYAnimation = new GLSeqTransformAnimation(FIRE_SCALE_Y_MIN, FIRE_SCALE_Y_MAX, FIRE_SCALE_TIME);
		mFireYAnimation.start();
		
		mMonumentsMiddleLightAnimation = new GLSeqTransformAnimation(-MONUMENTS_MIDDLE_LIGHT_MAX_OFFSET, MONUMENTS_MIDDLE_LIGHT_MAX_OFFSET, MONUMENTS_MIDDLE_LIGHT_ANIMATION_TIME);
		mMonumentsMiddleLightAnimation.start();
	}
	
	public void draw(GL10 gl, Camera sceneCamera, float posKoef, float delta) {		
		// posKoef maps linearly to the angle: 0 gives 10 degrees, 0.5 gives 0 and 1 gives -10;
		// values outside 0 to 1 turn the island further.
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// The rotation is wrapped in opposite translations by CENTER_POINT, so the island turns
		// about a vertical axis away from the origin rather than through it.
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		// With depth testing off, these meshes cover one another in call order, so each mesh in
		// this list is drawn over the ones before it.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		this.mMonumentsLeftObj.draw(gl);
		this.mCatamaranObj.draw(gl);
		
		this.mMonumentsMiddleObj.draw(gl);
		this.mGroundObj.draw(gl);
		this.mGrassObj.draw(gl);
		// Depth testing is on again before the palms, so they alone are depth tested here.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		// This combined draw does not advance the catamaran, light or fire animations; only the
		// separate methods do.
		this.mPalms.draw(gl, delta);
		
		// Reapplying the camera discards the island rotation so later objects are not turned.
		sceneCamera.apply(gl);
	}
	
	public void drawGround(GL10 gl, Camera sceneCamera, float posKoef) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		this.mGroundObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		sceneCamera.apply(gl);
	}
	
	public void drawMonumentsMiddle(GL10 gl, Camera sceneCamera, float posKoef) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		this.mMonumentsMiddleObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		sceneCamera.apply(gl);
	}
	
	public void drawMonumentsMiddleLight(GL10 gl, Camera sceneCamera, float posKoef, float delta) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		// Advanced here, so the light moves only on frames where this method is called.
		mMonumentsMiddleLightAnimation.act(delta);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// Additive blending with depth testing off brightens what lies beneath; the block after
		// the draw restores alpha blending and depth testing.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		
		gl.glTranslatef(0, -mMonumentsMiddleLightAnimation.transform, 0);
		this.mMonumentsLightObj.draw(gl);
		gl.glTranslatef(0, -mMonumentsMiddleLightAnimation.transform, 0);
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		sceneCamera.apply(gl);
	}
	
	public void drawCatamaran(GL10 gl, Camera sceneCamera, float posKoef, float delta) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		// The offset is advanced before use, subtracted from y for the draw, and added back
		// afterwards.
		mCatamaranAnimation.act(delta);
		
		gl.glTranslatef(0, -mCatamaranAnimation.transform, 0);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		this.mCatamaranObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		gl.glTranslatef(0, mCatamaranAnimation.transform, 0);
		
		sceneCamera.apply(gl);
	}
	
	public void drawMonumentsLeft(GL10 gl, Camera sceneCamera, float posKoef) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		this.mMonumentsLeftObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		sceneCamera.apply(gl);
	}
	
	public void drawGrass(GL10 gl, Camera sceneCamera, float posKoef) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		this.mGrassObj.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		sceneCamera.apply(gl);
	}
	
	public void drawPalms(GL10 gl, Camera sceneCamera, float posKoef, float delta) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		this.mPalms.draw(gl, delta);
		
		sceneCamera.apply(gl);
	}
	
	/**
	 * Same rotation as the other parts, then the flame is scaled before drawing.
	 */
	public void drawFire(GL10 gl, Camera sceneCamera, float posKoef, float delta) {		
		float rotation = MAX_ROTATION - 20 * posKoef;

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		gl.glRotatef(rotation, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		
		this.mFireXAnimation.act(delta);
		this.mFireYAnimation.act(delta);
		
		// The scale sits between opposite translations by FIRE_CENTER_POINT; z stays at 1, so only
		// width and height change, by at most 5 percent.
		gl.glTranslatef(-FIRE_CENTER_POINT.x, -FIRE_CENTER_POINT.y, -FIRE_CENTER_POINT.z);
		gl.glScalef(mFireXAnimation.transform, mFireYAnimation.transform, 1.0f);
		gl.glTranslatef(FIRE_CENTER_POINT.x, FIRE_CENTER_POINT.y, FIRE_CENTER_POINT.z);
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		// The flame is drawn additively with depth testing off, and alpha blending and depth
		// testing are restored afterwards.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		
		this.mFireObj.draw(gl);
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		sceneCamera.apply(gl);
	}
}
