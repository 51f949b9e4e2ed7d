/*
 * Moves a crab mesh between two fixed scene points and rocks it about the z axis while it walks.
 * startAnimation flips the walking direction and starts both animations; draw advances them by the
 * frame delta, applies the offset and tilt to the modelview matrix, draws the mesh and reapplies
 * the camera. A completion listener on the walk stops the rocking, and onClick accepts hits only
 * while the crab is not walking.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.losttemple.animation.GLSeqTransformAnimation;
import com.evmevia.losttemple.animation.GLTransformAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLCrab {
	private static final int FORWARD = 0;
	private static final int BACK = 1;
	
	private GLSingleObject mObj;
	
	private GLTransformAnimation mTranslateAnimation = new GLTransformAnimation();
	/**
	 * Starts as BACK with transform 1.0 (set in the constructor), which gives an offset of zero,
	 * so the crab first stands at START_POINT.
	 */
	private int mTranslateDirection = BACK;
	private static final float TRANSLATION_TIME = 0.75f;
	private static final Vector3 START_POINT = new Vector3(1.06027f, -1.76749f, -6.28801f);
	private static final Vector3 END_POINT = new Vector3(-1.646f, -1.705f, -6.341f);
	/**
	 * Offset from START_POINT, not an absolute position; onClick passes it to the hit test.
	 */
	private Vector3 mCurrentPosition;
	
	private GLSeqTransformAnimation mRotateAnimation;
	private static final float MIN_ROTATION = -5f;
	private static final float MAX_ROTATION = 5f;
	private static final float ROTATION_TIME = 0.05f;
	
	public GLCrab() {
		this.mTranslateAnimation.transform = 1.0f;
		this.mCurrentPosition = new Vector3();
		this.mRotateAnimation = new GLSeqTransformAnimation();
	}
	
	public void init(GLSingleObject crab) {
		this.mObj = crab;
	}
	
	public void startAnimation() {
		// Each call reverses direction: the first call switches BACK to FORWARD and walks from
		// START_POINT to END_POINT over 0.75 seconds, and the next call walks back.
		this.mTranslateAnimation.start(0.0f, 1.0f, TRANSLATION_TIME);
		if (this.mTranslateDirection == FORWARD) {
			mTranslateDirection = BACK;
		} else if (this.mTranslateDirection == BACK) {
			mTranslateDirection = FORWARD;
		}
		this.mTranslateAnimation.setListener(new GLTransformAnimation.Listener() {
			@Override
			public void onCompleted() {
				GLCrab.this.mRotateAnimation.stop();
			}
		});
		
		this.mRotateAnimation.start(MIN_ROTATION, MAX_ROTATION, 0.0f, ROTATION_TIME);
	}
	
	public void draw(GL10 gl, PerspectiveCamera sceneCamera, float delta) {
		this.mTranslateAnimation.act(delta);
		if (this.mTranslateDirection == FORWARD) {
			// FORWARD scales the full START-to-END vector by the transform; for x that vector is
			// -1.646 - 1.06027 = -2.70627, so transform 0.5 gives an offset of about -1.353. BACK
			// uses 1 - transform to run the same path in reverse.
			this.mCurrentPosition.x = (GLCrab.END_POINT.x - START_POINT.x) * mTranslateAnimation.transform;
			this.mCurrentPosition.y = (GLCrab.END_POINT.y - START_POINT.y) * mTranslateAnimation.transform;
			this.mCurrentPosition.z = (GLCrab.END_POINT.z - START_POINT.z) * mTranslateAnimation.transform;
		} else if (this.mTranslateDirection == BACK) {
			this.mCurrentPosition.x = (GLCrab.END_POINT.x - START_POINT.x) * (1 - mTranslateAnimation.transform);
			this.mCurrentPosition.y = (GLCrab.END_POINT.y - START_POINT.y) * (1 - mTranslateAnimation.transform);
			this.mCurrentPosition.z = (GLCrab.END_POINT.z - START_POINT.z) * (1 - mTranslateAnimation.transform);
		}
		this.mRotateAnimation.act(delta);
		
		if (this.mRotateAnimation.isRunning()) {
			// Translating to the crab's current point, rotating about z and translating back tilts
			// the crab about its own position rather than the origin.
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glTranslatef(START_POINT.x + this.mCurrentPosition.x, START_POINT.y + this.mCurrentPosition.y, START_POINT.z + this.mCurrentPosition.z);
			gl.glRotatef(mRotateAnimation.transform, 0.0f, 0.0f, 1.0f);
			gl.glTranslatef(-(START_POINT.x + this.mCurrentPosition.x), -(START_POINT.y + this.mCurrentPosition.y), -(START_POINT.z + this.mCurrentPosition.z));
		}
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glTranslatef(this.mCurrentPosition.x, this.mCurrentPosition.y, this.mCurrentPosition.z);
		
		this.mObj.draw(gl);
		
		// Reapplying the camera reloads its matrices, discarding this method's translations and
		// rotation so later objects are drawn unmoved.
		sceneCamera.apply(gl);
	}
	
	public boolean onClick(Ray ray) {
		// Clicks are ignored while the crab walks, and also before init while mObj is null.
		if (!mTranslateAnimation.isRunning() && mObj != null && mObj.hit(ray, this.mCurrentPosition)) {				
			return true;
		}
		
		return false;
	}
}
