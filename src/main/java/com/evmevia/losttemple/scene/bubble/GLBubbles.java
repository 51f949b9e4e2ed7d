/*
 * Owns four ordinary bubble streams at fixed scene positions plus a coin stream that bubbles only
 * on request, and renders all of them in one blended decal pass. init must run before draw, since
 * draw uses the coin stream that init creates.
 */
package com.evmevia.losttemple.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleTexture;

import java.util.ArrayList;

public class GLBubbles {
	
	private static final float COIN_ANIMATION_DELAY_TIME = 0.4f;

	private ArrayList<GLBubbleStream> mStreams;
	private GLCoinBubbleStream mCoinAnim;
	
	private float mCoinAnimationDelayTimer;
	
	
	public GLBubbles() {
		mStreams = new ArrayList<GLBubbleStream>();
		mCoinAnimationDelayTimer = 0;
	}
	
	public void init(GLSingleTexture ... textures) {
		GLBubbleStream stream = new GLBubbleStream(new Vector3(0.339f, -3.179f, 
				-3.79f), textures);
		mStreams.add(stream);
		
		stream = new GLBubbleStream(new Vector3(-1.367f, -1.987f, 
				-7.046f), textures);
		mStreams.add(stream);
		
		stream = new GLBubbleStream(new Vector3(-1.51f, -4.058f, 
				-2.476f), textures);
		mStreams.add(stream);
		

		stream = new GLBubbleStream(new Vector3(1.736f, -2.374f, 
				-5.492f), textures);
		stream.setMaxSizeScale(0.7f);
		mStreams.add(stream);
		

		
		mCoinAnim = new GLCoinBubbleStream(new Vector3(-1.528f, -2.7637f, 
				-3.6562f), textures);
		// A min scale of 6 makes coin bubbles start at 0.06, against a default max of 0.1.
		mCoinAnim.setMinSizeScale(6.0f);
	}
	
	public void draw(GL10 gl, DecalBatch batch, Camera camera, float deltaTime) {
		gl.glEnable(GL10.GL_BLEND);
		
		// A requested start waits 0.4 s: with 0.25 s frames the timer goes to 0.15, then -0.1, and
		// the next frame starts the animation and resets the timer to 0.
		if (mCoinAnimationDelayTimer > 0)
			mCoinAnimationDelayTimer -= deltaTime;
		else if(mCoinAnimationDelayTimer < 0) {
			mCoinAnim.startAnimation();
			mCoinAnimationDelayTimer = 0;
		}
		
		mCoinAnim.draw(gl, camera, deltaTime, batch);
		
		for(GLBubbleStream stream : mStreams) {
			stream.draw(gl, camera, deltaTime, batch);
		}
		
		// Flushing renders all queued decals before blending is switched off; GL is then left with
		// standard alpha blending and 2D textures enabled.
		batch.flush();
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	public void startCoinAnimation() {
		// Calling this again during the wait restarts the 0.4 s countdown.
		mCoinAnimationDelayTimer = COIN_ANIMATION_DELAY_TIME;
		
	}
}
