/*
 * Stores four coral meshes and draws three of them together as background, leaving the pink one to
 * its own call so it can be drawn at another step of the frame.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLCorals {
	private GLSingleObject mCoralRed;
	private GLSingleObject mCoralGreen;
	private GLSingleObject mCoralPink;
	private GLSingleObject mCoralBlue;
	
	/**
	 * Argument order is red, green, pink, blue; draw calls made before init reach null fields.
	 */
	public void init(GLSingleObject... corals) {
		this.mCoralRed = corals[0];
		this.mCoralGreen = corals[1];
		this.mCoralPink = corals[2];
		this.mCoralBlue = corals[3];
	}
	
	public void drawBg(GL10 gl) {
		this.mCoralRed.draw(gl);
		this.mCoralGreen.draw(gl);
		this.mCoralBlue.draw(gl);
	}
	
	public void drawPink(GL10 gl) {
		this.mCoralPink.draw(gl);
	}
}
