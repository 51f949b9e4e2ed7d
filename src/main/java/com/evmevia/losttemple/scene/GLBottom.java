/*
 * Holds six floor meshes supplied through init and draws them in four separately callable groups,
 * so the caller can place the near and far floor, the pillars, the stairs and the stairs light at
 * different points of its frame order.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLBottom {
	private GLSingleObject mNear;
	private GLSingleObject mFar;
	
	private GLSingleObject mPillars;
	private GLSingleObject mPillarsDno;
	
	private GLSingleObject mStairs;
	private GLSingleObject mStairsLight;
	
	/**
	 * Expects at least six objects in the fixed order near, far, pillars, pillars dno, stairs,
	 * stairs light; fewer throws ArrayIndexOutOfBoundsException.
	 */
	public void init(GLSingleObject... bottom) {
		this.mNear = bottom[0];
		this.mFar = bottom[1];
		
		this.mPillars = bottom[2];
		this.mPillarsDno = bottom[3];
		
		this.mStairs = bottom[4];
		this.mStairsLight = bottom[5];
	}
	
	public void drawAfter(GL10 gl, float delta) {
		this.mNear.draw(gl);
		this.mFar.draw(gl);
	}
	
	public void drawPillars(GL10 gl) {
		this.mPillars.draw(gl);
		this.mPillarsDno.draw(gl);
	}
	
	public void drawBefore(GL10 gl, float delta) {
		this.mStairs.draw(gl);
	}
	
	public void drawLight(GL10 gl) {
		// Additive blending (ONE, ONE) with depth testing off adds the light onto what is already
		// drawn; the closing lines turn blending off, restore alpha blending and turn depth
		// testing back on for later draws.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		gl.glEnable(GL10.GL_BLEND);
		
		this.mStairsLight.draw(gl);
		
		gl.glDisable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}
}
