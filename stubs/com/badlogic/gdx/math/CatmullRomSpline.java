// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.math;

import java.util.ArrayList;
import java.util.List;

/** A uniform Catmull-Rom spline through control points added in order. */
public class CatmullRomSpline {
	private final List<Vector3> controlPoints = new ArrayList<Vector3>();

	public void add(Vector3 point) {
		controlPoints.add(point);
	}

	public List<Vector3> getControlPoints() {
		return controlPoints;
	}

	/**
	 * Samples the curve from the second to the second-to-last control point: n points per segment,
	 * at t = 0, 1/n, ..., (n-1)/n, then the end point itself. The first and last control points
	 * only shape the curve. Fewer than 4 control points give an empty path.
	 */
	public List<Vector3> getPath(int n) {
		List<Vector3> path = new ArrayList<Vector3>();
		if (controlPoints.size() < 4) {
			return path;
		}
		for (int i = 1; i < controlPoints.size() - 2; i++) {
			Vector3 p0 = controlPoints.get(i - 1);
			Vector3 p1 = controlPoints.get(i);
			Vector3 p2 = controlPoints.get(i + 1);
			Vector3 p3 = controlPoints.get(i + 2);
			for (int j = 0; j < n; j++) {
				float t = (float) j / n;
				path.add(new Vector3(point(p0.x, p1.x, p2.x, p3.x, t), point(p0.y, p1.y, p2.y, p3.y, t),
						point(p0.z, p1.z, p2.z, p3.z, t)));
			}
		}
		path.add(new Vector3(controlPoints.get(controlPoints.size() - 2)));
		return path;
	}

	/** One coordinate of the segment from p1 (t = 0) to p2 (t = 1). */
	private static float point(float p0, float p1, float p2, float p3, float t) {
		float t2 = t * t;
		float t3 = t2 * t;
		return 0.5f * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t2
				+ (3 * p1 - p0 - 3 * p2 + p3) * t3);
	}
}
