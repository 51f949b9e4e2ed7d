/*
 * Animates two ocean meshes, far and near, by moving each vertex's height with a sum of three sine
 * waves. init wraps each mesh in a GLVertexAnimation whose factory builds OceanVertex objects;
 * each draw call updates that animation by the frame delta, writes the resulting vertices back
 * into the mesh and draws it.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.animation.vertex.GLVertex;
import com.evmevia.losttemple.animation.vertex.GLVertexAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLOcean {
	private GLSingleObject mFar;
	private GLVertexAnimation mFarAnimation;
	
	private GLSingleObject mNear;
	private GLVertexAnimation mNearAnimation;
	
	/**
	 * Expects far then near; both draw methods need init to have run first.
	 */
	public void init(GLSingleObject... ocean) {
		this.mFar = ocean[0];
		// The anonymous subclass overrides the vertex factory so that the animation builds
		// OceanVertex instances, which carry the wave motion.
		this.mFarAnimation = new GLVertexAnimation(mFar) {
			@Override
			protected GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY) {
				return new OceanVertex(x, y, z, norX, norY, norZ, texX, texY);
			}
		};
		
		this.mNear = ocean[1];
		this.mNearAnimation = new GLVertexAnimation(mNear) {
			@Override
			protected GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY) {
				return new OceanVertex(x, y, z, norX, norY, norZ, texX, texY);
			}
		};
	}
	
	public void drawFar(GL10 gl, float delta) {
		this.mFarAnimation.update(delta);
		// The vertices are set after the update so that this frame's draw uses the new heights.
		this.mFar.setVertices(this.mFarAnimation.vertices);
		this.mFar.draw(gl);
	}
	
	public void drawNear(GL10 gl, float delta) {
		this.mNearAnimation.update(delta);
		this.mNear.setVertices(this.mNearAnimation.vertices);
		this.mNear.draw(gl);
	}
	
	class OceanVertex extends GLVertex {
		
		private static final float LONG_X_WAVELENGTH = 0.7f;
		private static final float SHORT_X_WAVELENGTH = 0.1f;
		private static final float Z_WAVELENGTH = 0.2f;
		private static final float LONG_X_OFFSET = 0.015f;
		private static final float SHORT_X_OFFSET = 0.03f;
		private static final float Z_OFFSET = 0.03f;
		private static final float LONG_X_VELOCITY = 2.0f;
		private static final float SHORT_X_VELOCITY = 4.0f;
		private static final float Z_VELOCITY = 3.0f;
		
		private static final float MAX_OFFSET = 0.03f;
		
		/**
		 * Each vertex keeps its own phases, starting at zero and advanced by velocity times delta
		 * on each update.
		 */
		private float mLongXPhase = 0.0f;
		private float mShortXPhase = 0.0f;
		private float mZPhase = 0.0f;
		
		public OceanVertex(float x, float y, float z, float norX, float norY,
				float norZ, float texX, float texY) {
			
			super(x, y, z, norX, norY, norZ, texX, texY);
		}
		
		@Override
		public void update(float delta) {
			this.mLongXPhase += LONG_X_VELOCITY * delta;
			this.mShortXPhase += SHORT_X_VELOCITY * delta;
			this.mZPhase += Z_VELOCITY * delta;
			
			// The long x wave multiplies defX by 0.7 while the short one divides by 0.1, that is
			// multiplies by 10, so along x the short wave repeats about 14 times as often; the z
			// wave uses defZ times 0.2.
			float longXComp = LONG_X_OFFSET * (float) Math.sin(this.defX * LONG_X_WAVELENGTH + this.mLongXPhase);
			float shortXComp = SHORT_X_OFFSET * (float) Math.sin(this.defX / SHORT_X_WAVELENGTH + this.mShortXPhase);
			float zComp = Z_OFFSET * (float) Math.sin(this.defZ * Z_WAVELENGTH + this.mZPhase);
			
			// The sum lies within plus or minus 0.015 + 0.03 + 0.03 = 0.075; with all three sines
			// at 1, koef is 0.075 and y rises 0.075 * 0.03 / 0.075 = 0.03 above defY, because the
			// scale factor is 0.4.
			float koef = (longXComp + shortXComp + zComp);
			
			// scale the summed waves so their peak height equals MAX_OFFSET
			this.y = this.defY + koef * OceanVertex.MAX_OFFSET / (LONG_X_OFFSET + SHORT_X_OFFSET + Z_OFFSET);
		}
	}
}
