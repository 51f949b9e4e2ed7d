package com.evmevia.losttemple.animation.vertex;

import static org.junit.Assert.assertTrue;

import com.evmevia.losttemple.structure.GLTransformObject;

import org.junit.Test;

/** The frame cycle of the smooth vertex animation. */
public class GLSmoothSeqTransformVertexAnimationTest {

	/** Guards a sub-range of frames: from its last frame the vertex curves back toward its first, not to a frame outside it. */
	@Test
	public void subRangeWrapsToItsOwnFirstFrame() {
		final float[] vertex = frame(20);
		GLTransformObject obj = new GLTransformObject(null, frame(0), frame(10), frame(20), frame(100)) {
			@Override
			public float[] getVertices() {
				return vertex;
			}
		};
		GLSmoothSeqTransformVertexAnimation animation = new GLSmoothSeqTransformVertexAnimation(obj, 0, 2, 1f);
		animation.setType(2);
		animation.update(0.15f);
		assertTrue("x " + vertex[0], vertex[0] > 16f && vertex[0] < 20f);
	}

	/** One vertex at x, facing z, as the model and its frames store it. */
	private static float[] frame(float x) {
		return new float[] { x, 0, 0, 0, 0, 1, 0, 0 };
	}
}
