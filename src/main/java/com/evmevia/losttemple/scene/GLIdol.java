/*
 * Turns an idol body about a vertical axis through CENTER_POINT between 0 and 180 degrees, and
 * records in mRotateDirection which way the next turn goes; FORWARD, which isAngry reports as
 * angry, goes with the 0-degree end. startAnimation turns the body the other way and its
 * completion listener flips the direction, startTickAnimation gives a short twitch, and setAngry
 * jumps straight to either end. draw advances the rotation and renders the body and mPostament,
 * and drawGlow adds an additively blended glow shifted by a caller-supplied factor.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.losttemple.animation.GLTransformAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLIdol {
	private static final int FORWARD = 0;
	private static final int BACK = 1;
	
	private static final int MIN_ROTATION = 0;
	private static final int MAX_ROTATION = 180;
	private static final float ROTATION_TIME = 1.0f;
	private static final int TICK_ROTATION = 15;
	private static final float TICK_TIME = 0.1f;
	private static final Vector3 CENTER_POINT = new Vector3(-0.179f, -1.394f, -5.554f);
	
	private GLSingleObject mBody;
	private GLSingleObject mPostament;
	private GLSingleObject mGlow;
	
	private final Vector3 LEFT_POSITION = new Vector3(-0.257f, -1.6f, -5.578f);
	private final Vector3 RIGHT_POSITION = new Vector3(-0.19f, -1.6f, -5.578f);
	
	private int mRotateDirection = BACK;
	private GLTransformAnimation mRotateAnimation = new GLTransformAnimation(MAX_ROTATION, MIN_ROTATION, ROTATION_TIME);
	
	/**
	 * Expects body, mPostament and glow in that order.
	 */
	public void init(GLSingleObject... objects) {
		mBody = objects[0];
		mPostament = objects[1];
		mGlow = objects[2];
	}
	
	public void startAnimation() {
		// The direction changes only in the listener once a turn completes, so during a turn
		// isAngry still answers for the previous state, and onClick refuses clicks until then.
		if (mRotateDirection == FORWARD) {
			this.mRotateAnimation.start(MIN_ROTATION, MAX_ROTATION, ROTATION_TIME);
			this.mRotateAnimation.setListener(new GLTransformAnimation.Listener() {
				@Override
				public void onCompleted() {
					mRotateDirection = BACK;
				}
			});
		} else if (mRotateDirection == BACK) {
			this.mRotateAnimation.start(MAX_ROTATION, MIN_ROTATION, ROTATION_TIME);
			this.mRotateAnimation.setListener(new GLTransformAnimation.Listener() {
				@Override
				public void onCompleted() {
					mRotateDirection = FORWARD;
				}
			});
		}
	}
	
	public void startTickAnimation() {
		// Swings from 180 to 165 degrees in 0.1 seconds, then the listener swings back to 180 and
		// clears itself so the twitch ends; the direction is left unchanged, and the twitch starts
		// from 180 whatever the current angle.
		this.mRotateAnimation.start(MAX_ROTATION, MAX_ROTATION - TICK_ROTATION, TICK_TIME);
		this.mRotateAnimation.setListener(new GLTransformAnimation.Listener() {
			@Override
			public void onCompleted() {
				GLIdol.this.mRotateAnimation.start(MAX_ROTATION - TICK_ROTATION, MAX_ROTATION, TICK_TIME);
				GLIdol.this.mRotateAnimation.setListener(null);
			}
		});
	}
	
	public void draw(GL10 gl, Camera sceneCamera, float delta) {
		this.mRotateAnimation.act(delta);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Translate to CENTER_POINT, rotate about y, translate back: the body turns about a
		// vertical axis through CENTER_POINT.
		gl.glTranslatef(CENTER_POINT.x, CENTER_POINT.y, CENTER_POINT.z);
		gl.glRotatef(this.mRotateAnimation.transform, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-CENTER_POINT.x, -CENTER_POINT.y, -CENTER_POINT.z);
		mBody.draw(gl);
		
		// Reapplying the camera drops the rotation, so mPostament is drawn unturned.
		sceneCamera.apply(gl);
		
		this.mPostament.draw(gl);
	}
	
	public void drawGlow(GL10 gl, PerspectiveCamera sceneCamera, float posKoef, float delta) {
		// The glow shifts left by the gap between the two x positions, 0.067, scaled by posKoef:
		// posKoef 0.5 gives about 0.0335.
		float x = this.RIGHT_POSITION.x - this.LEFT_POSITION.x;
		
		x *= posKoef;
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(-x, 0, 0);
		this.mGlow.draw(gl);
		// Translating back by x undoes the shift here without reapplying the camera.
		gl.glTranslatef(x, 0, 0);
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
	
	public boolean onClick(Ray ray) {
		// Before init mBody is null, so the method returns false instead of throwing.
		if (!this.mRotateAnimation.isRunning() && mBody != null && mBody.hit(ray, null)) {				
			return true;
		}
		
		return false;
	}
	
	public boolean isAngry() {
		return this.mRotateDirection == FORWARD;
	}
	
	public void setAngry(boolean isAngry) {
		// Stops any running turn and snaps to the end that matches the flag: angry means 0 degrees
		// with the next turn FORWARD, calm means 180 degrees with BACK.
		this.mRotateAnimation.stop();
		if (isAngry) {
			this.mRotateAnimation.setTransform(MIN_ROTATION);
			this.mRotateDirection = FORWARD;
		} else {
			this.mRotateAnimation.setTransform(MAX_ROTATION);
			this.mRotateDirection = BACK;
		}
	}
}
