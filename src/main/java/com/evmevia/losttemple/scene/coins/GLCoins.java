/*
 * Groups the coin scene, the falling-coin animation, the two flares and static props, and draws
 * them in a fixed order. The flare comes last in each draw so its additive blend lands over what
 * is already on screen.
 */
package com.evmevia.losttemple.scene.coins;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLCoins {

	private GLCoinAnimation mAnim;
	private GLCoinFlare mFlare;
	
	private GLSingleObject mClear;
	private GLSingleObject mNecklace;
	private GLSingleObject mSand;
	private GLSingleObject mShadow1;
	private GLSingleObject mShadow2;
	private GLSingleObject mStone;
	
	public GLCoins () {
		mAnim = new GLCoinAnimation();
		mFlare = new GLCoinFlare();
	}
	
	/**
	 * At least nine objects are needed at fixed indices: 0 animated coin, 1 clear, 2 sand, 3 and 4
	 * shadows, 5 coin flare, 6 necklace, 7 necklace flare, 8 stone.
	 */
	public void init (GLSingleObject... objects) {
		mAnim.init(objects[0]);
		mClear = objects[1]; mSand = objects[2];
		mShadow1 = objects[3]; mShadow2 = objects[4];
		mNecklace = objects[6];
		mFlare.init(objects[5], objects[7]);
		mStone = objects[8];
	}
	
	public void drawCoins (GL10 gl, Camera sceneCamera, float delta) {
		mAnim.draw(gl, sceneCamera, delta);
		mClear.draw(gl);
		mSand.draw(gl);
		mShadow1.draw(gl);
		mShadow2.draw(gl);
		mStone.draw(gl);
		mFlare.drawCoin(gl, sceneCamera, delta);
	}
	
	public void drawNecklace (GL10 gl, Camera sceneCamera, float delta) {
		mNecklace.draw(gl);
		mFlare.drawNecklace(gl, sceneCamera, delta);
	}

	
	
	public void startAnimation() {
		mAnim.start();
	}
	

	
	public boolean isAnimation() {
		return mAnim.isAnimation();
	}
	
}
