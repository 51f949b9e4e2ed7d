/*
 * Draws two glowing flares, one at the coin and one at the necklace, each pulsing in size about a
 * fixed pivot. init() binds the two objects and starts a scale animation for each. Each draw
 * method advances its animation by delta, scales the model view around its pivot, draws, reloads
 * the camera matrices and resets blending.
 */
package com.evmevia.losttemple.scene.coins;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.animation.GLSeqTransformAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLCoinFlare {
	
	private final Vector3 COIN_POINT = new Vector3(-1.14115f, -3.78835f, -2.25410f);
	private final Vector3 NECKLACE_POINT = new Vector3(2.04995f, -3.89985f, -2.24615f);
	
	private final static float COIN_SCALE_FROM = 0.8f;
	private final static float COIN_SCALE_TO   = 1.2f;
	private final static float COIN_SCALE_TIME = 1.0f;
	 
	private final static float NECKLACE_SCALE_FROM = 0.8f;
	private final static float NECKLACE_SCALE_TO   = 1.2f;
	private final static float NECKLACE_SCALE_TIME = 1.0f;
	
	private GLSeqTransformAnimation mCoinFlareAnimation;
	private GLSeqTransformAnimation mNecklaceFlareAnimation;
	
	private GLSingleObject mCoinFlare;
	private GLSingleObject mNecklaceFlare;

	
	public void init(GLSingleObject... objects) {
		mCoinFlare = objects[0];
		mNecklaceFlare = objects[1];
		// Objects are expected as coin flare then necklace flare; each animation's transform field
		// is read every frame as a uniform scale factor.
		mCoinFlareAnimation = new GLSeqTransformAnimation(COIN_SCALE_FROM, COIN_SCALE_TO, COIN_SCALE_TO, COIN_SCALE_TIME);
		mCoinFlareAnimation.start();
		mNecklaceFlareAnimation = new GLSeqTransformAnimation(NECKLACE_SCALE_FROM, NECKLACE_SCALE_TO, NECKLACE_SCALE_FROM, NECKLACE_SCALE_TIME);
		mNecklaceFlareAnimation.start();
	}
	
	public void drawCoin(GL10 gl, Camera sceneCamera, float delta) {
		// Screen-like blend, result = src·(1−dst) + dst: a 0.5 source over a 0.5 background gives
		// 0.75, and colours never exceed 1.
		gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		
		mCoinFlareAnimation.act(delta);
		
		// Translating to the pivot, scaling and translating back makes the flare grow about
		// COIN_POINT: a vertex 1 unit from the pivot ends 1.2 units away at scale 1.2.
		gl.glTranslatef(COIN_POINT.x, COIN_POINT.y, COIN_POINT.z);
		gl.glScalef(mCoinFlareAnimation.transform, mCoinFlareAnimation.transform, mCoinFlareAnimation.transform);
		gl.glTranslatef(-COIN_POINT.x, -COIN_POINT.y, -COIN_POINT.z);
		
		mCoinFlare.draw(gl);
		sceneCamera.apply(gl);
		
		// Blending is left off with the usual alpha function, so the additive mode does not carry
		// into later drawing.
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void drawNecklace(GL10 gl, Camera sceneCamera, float delta) {
		gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		
		mNecklaceFlareAnimation.act(delta);
				
		// Same pivoted scaling about NECKLACE_POINT.
		gl.glTranslatef(NECKLACE_POINT.x, NECKLACE_POINT.y, NECKLACE_POINT.z);
		gl.glScalef(mNecklaceFlareAnimation.transform, mNecklaceFlareAnimation.transform, mNecklaceFlareAnimation.transform);
		gl.glTranslatef(-NECKLACE_POINT.x, -NECKLACE_POINT.y, -NECKLACE_POINT.z);
		
		mNecklaceFlare.draw(gl);
		sceneCamera.apply(gl);
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	

	
}
