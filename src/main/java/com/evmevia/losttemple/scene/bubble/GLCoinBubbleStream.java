/*
 * Bubble stream that emits only during a 3 s burst begun by startAnimation, then keeps drawing
 * until its last bubble has gone.
 */
package com.evmevia.losttemple.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleTexture;

public class GLCoinBubbleStream extends GLBubbleStream {
	private static final float ANIMATION_TIME = 3.0f;

	
	private float mAnimationTime;
	private boolean mIsAnimation;

	public GLCoinBubbleStream(Vector3 position, GLSingleTexture[] textures) {
		super(position, textures);
		
		// A zero delay makes a burst spawn its first bubble on its first frame.
		mDelayTimer = 0;
	}
	
	@Override
	protected void update(float delta) {
		mDelayTimer -= delta;
		mAnimationTime -= delta;
		
		// With delays in [1.2, 2.0) and small frames, a 3 s burst spawns two or three bubbles.
		if ((mAnimationTime > 0) && (mDelayTimer <= 0)) {
			mDelayTimer = randDelayTime();
			
			createBubble();
		}
	}
	
	@Override
	public void draw(GL10 gl, Camera camera, float deltaTime, DecalBatch batch) {
		if (mIsAnimation) {
			super.draw(gl, camera, deltaTime, batch);
			// Drawing stops only once the burst has ended and every bubble has left, so late
			// bubbles still finish rising.
			if (mAnimationTime <= 0)
				if (mBubbles.isEmpty())
					mIsAnimation = false;
		}
	}
	
	@Override
	protected float randDelayTime() {
		return MIN_DELAY_TIME + (float) (Math.random() * 0.8f);
	}
	
	

	public void startAnimation() {
		mIsAnimation = true;
		mAnimationTime = ANIMATION_TIME;
	}
}
