/*
 * Spawns bubbles at one fixed point after random pauses and animates each until it reports it is
 * done. Each draw runs the spawn countdown first, then advances, draws or discards every bubble.
 * Size scales are copied into a bubble only when it is created, so the setters affect later
 * bubbles only.
 */
package com.evmevia.losttemple.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleTexture;

import java.util.ArrayList;

public class GLBubbleStream {
	protected static final float MAX_DELAY_TIME = 9.0f;
	protected static final float MIDDLE_DELAY_TIME = 2.0f;
	protected static final float MIN_DELAY_TIME = 1.2f;
	
	protected float mMaxSizeScale;
	protected float mMinSizeScale;
	
	protected float mDelayTimer;
	
	protected ArrayList<GLSingleBubble> mBubbles;
	protected ArrayList<GLSingleBubble> mDeleteBubbles;
	protected Vector3 mPosition;
	protected GLSingleTexture[] mTextures;
	
	
	public GLBubbleStream(Vector3 position, GLSingleTexture ... textures) {
		mTextures = textures;
		mPosition = position;
		mBubbles = new ArrayList<GLSingleBubble>();
		mDeleteBubbles = new ArrayList<GLSingleBubble>();
		mDelayTimer = randDelayTime();
		
		mMaxSizeScale = 1.0f;
		mMinSizeScale = 1.0f;
	}
	
	public void draw(GL10 gl, Camera camera, float deltaTime, DecalBatch batch) {
		update(deltaTime);
		
		for(GLSingleBubble bubble : mBubbles) {
			if (bubble.update(deltaTime))
				bubble.draw(gl, camera, batch);
			else
				mDeleteBubbles.add(bubble);
		}
		// Dead bubbles are removed after the loop because removing inside the for-each would throw
		// a ConcurrentModificationException.
		mBubbles.removeAll(mDeleteBubbles);
		mDeleteBubbles.clear();
	}
	
	protected void update(float delta) {
		mDelayTimer -= delta;
		if (mDelayTimer <= 0) {
			// Only one bubble spawns per frame, and the next delay starts fresh rather than from
			// the overshoot.
			mDelayTimer = randDelayTime();
			
			createBubble();
		}
	}
	
	protected void createBubble() {
		GLSingleBubble bubble = new GLSingleBubble(randTexture(), mPosition);
		bubble.setMaxSizeScale(mMaxSizeScale);
		bubble.setMinSizeScale(mMinSizeScale);
		mBubbles.add(bubble);
	}
	
	private GLSingleTexture randTexture() {
		// Rounding makes the end textures half as likely as inner ones: with three textures,
		// random below 0.25 gives 0, below 0.75 gives 1, else 2.
		int pos = Math.round((float) Math.random() * (mTextures.length - 1));
		return mTextures[pos];
	}
	
	protected float randDelayTime() {
		float delayTime = 0;
		
		// 80% of delays fall in [1.2, 2.0); otherwise a draw r in [0, 8.2) is kept if below 1.2,
		// else becomes r + 2.0, so 5.0 gives 7.0 and long pauses span [3.2, 10.2).
		if ((float) Math.random() < 0.8f){
			delayTime = MIN_DELAY_TIME + (float) (Math.random() * 0.8f);
		} else {
			delayTime = (float) (Math.random() * 8.2f);
			if (!(delayTime < MIN_DELAY_TIME))
				delayTime += MIDDLE_DELAY_TIME;
		}
		
		return delayTime;
	}

	public void setMaxSizeScale(float scale) {
		mMaxSizeScale = scale;
	}
	
	public void setMinSizeScale(float scale) {
		mMinSizeScale = scale;
	}
}
