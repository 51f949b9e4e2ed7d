/*
 * Checks the static helpers of Utils: colour parsing, angle helpers, trajectory resampling and
 * repair, and the debug drawing and screenshot calls. Trajectories are built with points from flat
 * x, y, z lists and compared with assertPoints to 1e-6. The GL test swaps a recording proxy into
 * Gdx.gl10 and restores the previous one afterwards.
 */
package com.evmevia.losttemple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/** Colour parsing and the two angle helpers. */
	@Test
	public void colourAndAngles() {
		Color c = Utils.getColor("#FF8000");
		// 0x80 is 128, so the green channel is 128 / 255 and alpha defaults to 1.
		assertArrayEquals(new float[] {1f, 128 / 255f, 0f, 1f}, new float[] {c.r, c.g, c.b, c.a}, 1e-6f);
		// The arguments are two 2D vectors: (1, 1) and (-1, 1) are perpendicular, (3, 4) and (6,
		// 8) point the same way, (2, 0) and (-3, 0) point opposite ways.
		assertEquals(0f, Utils.calculateCosAngle(1, 1, -1, 1), 1e-6f);
		assertEquals(1f, Utils.calculateCosAngle(3, 4, 6, 8), 1e-6f);
		assertEquals(-1f, Utils.calculateCosAngle(2, 0, -3, 0), 1e-6f);
		assertEquals(45f, Utils.calculateAngle(new Vector3(1, 0, 0), new Vector3(1, 1, 0)), 1e-4f);
		// The vectors have different lengths, so only their directions should decide the angle.
		assertEquals(180f, Utils.calculateAngle(new Vector3(0, 0, 2), new Vector3(0, 0, -1)), 1e-4f);
	}

	/** Resampling keeps both endpoints and a point each time the spacing is passed, for lists and splines. */
	@Test
	public void alignTrajectoryKeepsEndpointsAndSpacing() {
		List<Vector3> line = new ArrayList<Vector3>();
		for (int i = 0; i <= 10; i++) {
			line.add(new Vector3(i, 0, 0));
		}
		List<Vector3> aligned = Utils.alignTrajectory(line, 5);
		// Eleven points one unit apart, resampled with spacing 5, keep the points at x 0, 2, 5, 8
		// and 10.
		assertEquals(Arrays.asList(line.get(0), line.get(2), line.get(5), line.get(8), line.get(10)), aligned);

		CatmullRomSpline spline = new CatmullRomSpline();
		for (int i = 0; i < 6; i++) {
			spline.add(new Vector3(0, 2 * i, 0));
		}
		aligned = Utils.alignTrajectory(spline, 4, 2);
		// assertSame checks that the endpoints are the spline's own control point objects, not new
		// vectors.
		assertSame(spline.getControlPoints().get(0), aligned.get(0));
		assertSame(spline.getControlPoints().get(5), aligned.get(aligned.size() - 1));
		assertPoints(aligned, 0, 0, 0, 0, 2, 0, 0, 5, 0, 0, 8, 0, 0, 10, 0);
	}

	/** A single per-axis jump over 10 goes to the neighbours' midpoint, a double jump moves both, short lists stay. */
	@Test
	public void checkTrajectoryRepairsJumps() {
		// The second point jumps 11 in x and y from both neighbours, so it becomes their midpoint,
		// (0 + 2) / 2 = 1 on x.
		List<Vector3> single = points(0, 0, 0, 0, 11, 0, 2, 0, 0, 4, 0, 0);
		Utils.checkTrajectory(single);
		assertPoints(single, 0, 0, 0, 1, 0, 0, 2, 0, 0, 4, 0, 0);

		// Two jumping points in a row are both set to the midpoint of their outer neighbours, (0 +
		// 6) / 2 = 3.
		List<Vector3> twice = points(0, 0, 0, 20, 0, 0, 40, 0, 0, 6, 0, 0);
		Utils.checkTrajectory(twice);
		assertPoints(twice, 0, 0, 0, 3, 0, 0, 3, 0, 0, 6, 0, 0);

		// Steps of 8 on each axis stay under 10, so nothing changes.
		List<Vector3> diagonal = points(0, 0, 0, 8, 8, 8, 16, 16, 16, 24, 24, 24);
		Utils.checkTrajectory(diagonal);
		assertPoints(diagonal, 0, 0, 0, 8, 8, 8, 16, 16, 16, 24, 24, 24);

		// Three points are too few to repair, so the jump of 50 remains.
		List<Vector3> shortList = points(0, 0, 0, 50, 0, 0, 0, 0, 0);
		Utils.checkTrajectory(shortList);
		assertPoints(shortList, 0, 0, 0, 50, 0, 0, 0, 0, 0);
	}

	/** The debug print draws the trajectory as one GL_POINTS call; the screenshot runs and names its file. */
	@Test
	public void debugPrintAndScreenshotRun() {
		final List<String> draws = new ArrayList<String>();
		// The proxy records each glDrawArrays call as "mode,first,count" and returns null for
		// every call.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			if (m.getName().equals("glDrawArrays")) {
				draws.add(a[0] + "," + a[1] + "," + a[2]);
			}
			return null;
		});
		GL10 previous = Gdx.gl10;
		// Gdx.gl10 is replaced as well as passed in, and restored in finally so later tests do not
		// see the proxy.
		Gdx.gl10 = gl;
		try {
			Utils.printTrajectory(gl, points(0, 0, 0, 1, 0, 0, 2, 0, 0), new Color(1, 1, 1, 1));
			assertEquals(Arrays.asList(GL10.GL_POINTS + ",0,3"), draws);

			Utils.savePNG(0, 0, 4, 2, gl);
			// The name is the assertion message, so a mismatch shows the actual file name.
			assertTrue(Utils.screenshotName, Utils.screenshotName.matches("/mnt/sdcard/screenshot_\\d+\\.png"));
		} finally {
			Gdx.gl10 = previous;
		}
	}

	private static List<Vector3> points(float... xyz) {
		List<Vector3> list = new ArrayList<Vector3>();
		for (int i = 0; i < xyz.length; i += 3) {
			list.add(new Vector3(xyz[i], xyz[i + 1], xyz[i + 2]));
		}
		return list;
	}

	private static void assertPoints(List<Vector3> list, float... xyz) {
		float[] actual = new float[list.size() * 3];
		for (int i = 0; i < list.size(); i++) {
			actual[3 * i] = list.get(i).x;
			actual[3 * i + 1] = list.get(i).y;
			actual[3 * i + 2] = list.get(i).z;
		}
		assertArrayEquals(xyz, actual, 1e-6f);
	}
}
