package com.evmevia.losttemple;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The camera rules behind scrolling, dragging and flinging. */
public class SceneMotionControllerTest {
	private SceneMotionController c;

	@Before
	public void setUp() {
		c = new SceneMotionController();
		c.resize(480, 800, false);
	}

	/** Guards the offset mapping: clamped to -1.5..1.5, with posKoef and the look-at x moving opposite. */
	@Test
	public void offsetMapsToClampedPositionAndPosKoef() {
		float[][] offsetXKoefTarget = { { 0.25f, -0.75f, 0.25f, 50f }, { 1.4f, 1.5f, 1f, -100f }, { -0.3f, -1.5f, 0f, 100f } };
		for (float[] o : offsetXKoefTarget) {
			c.setTarget(o[0]);
			c.update(0.016f);
			assertEquals(o[1], c.camera.position.x, 1e-5f);
			assertEquals(o[2], c.posKoef, 1e-5f);
			assertEquals(o[3], c.mCurrentTarget.x, 1e-3f);
		}
	}

	/** Guards drag classification: only a vertical drag past 10 px followed by a scroll step can fling. */
	@Test
	public void onlyVerticalScrollFlings() {
		drag(new int[][] { { 130, 410 }, { 160, 420 } });
		fling(-2000f);
		assertEquals(0f, c.vertOffset, 0f);

		drag(new int[][] { { 100, 409 }, { 100, 420 } });
		fling(-2000f);
		assertEquals(0f, c.vertOffset, 0f);

		drag(new int[][] { { 105, 420 }, { 105, 440 } });
		c.onFling(0f, -2000f);
		c.update(0.1f);
		assertEquals(-80f, c.vertOffset, 1e-3f);
	}

	/** Guards the target height bounds -600..300 for flings both ways. */
	@Test
	public void flingStaysWithinBounds() {
		drag(new int[][] { { 100, 420 }, { 100, 440 } });
		fling(-100000f);
		assertEquals(-600f, c.vertOffset, 0f);
		assertEquals(-600f, c.mCurrentTarget.y, 0f);
		drag(new int[][] { { 100, 380 }, { 100, 360 } });
		fling(100000f);
		assertEquals(300f, c.vertOffset, 0f);
		assertEquals(300f, c.mCurrentTarget.y, 0f);
	}

	/** Guards a second drag after smoothing has finished: it moves the view as far as the first. */
	@Test
	public void secondDragMovesLikeTheFirst() {
		float[] moved = new float[2];
		for (int i = 0; i < 2; i++) {
			float before = c.vertOffset;
			drag(new int[][] { { 100, 420 }, { 100, 480 } });
			for (int frame = 0; frame < 60; frame++) {
				c.update(0.016f);
			}
			moved[i] = c.vertOffset - before;
		}
		assertEquals(moved[0], moved[1], 1e-3f);
	}

	/** Touches down at (100, 400), then drags through the given points, each step's distance from the last. */
	private void drag(int[][] points) {
		c.onTouchDown(100, 400);
		int x = 100, y = 400;
		for (int[] p : points) {
			c.onDrag(p[0], p[1], x - p[0], p[1] - y);
			x = p[0];
			y = p[1];
		}
	}

	private void fling(float velocityY) {
		c.onFling(0f, velocityY);
		for (int i = 0; i < 40; i++) {
			c.update(0.016f);
		}
	}
}
