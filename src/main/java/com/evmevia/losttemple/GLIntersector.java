package com.evmevia.losttemple;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

/**
 * Ray tests against the flat triangle arrays that GLSingleObject keeps as click areas.
 */
public class GLIntersector {
	private static final float EPSILON = 1e-6f;

	/**
	 * The array holds x, y, z for three vertices per triangle, and every vertex is moved by offset
	 * before the test (Moller-Trumbore). Only hits in front of the ray origin count. When
	 * intersection is not null it receives the nearest hit point.
	 */
	public static boolean intersectRayTriangles(Ray ray, float[] triangles, Vector3 intersection, Vector3 offset) {
		Vector3 o = ray.origin;
		Vector3 d = ray.direction;
		float nearest = Float.MAX_VALUE;

		for (int i = 0; i + 8 < triangles.length; i += 9) {
			float ax = triangles[i] + offset.x, ay = triangles[i + 1] + offset.y, az = triangles[i + 2] + offset.z;
			float e1x = triangles[i + 3] + offset.x - ax, e1y = triangles[i + 4] + offset.y - ay, e1z = triangles[i + 5] + offset.z - az;
			float e2x = triangles[i + 6] + offset.x - ax, e2y = triangles[i + 7] + offset.y - ay, e2z = triangles[i + 8] + offset.z - az;

			// p = d x e2, det = e1 . p; a determinant near zero means the ray runs along the plane.
			float px = d.y * e2z - d.z * e2y, py = d.z * e2x - d.x * e2z, pz = d.x * e2y - d.y * e2x;
			float det = e1x * px + e1y * py + e1z * pz;
			if (Math.abs(det) < EPSILON) {
				continue;
			}
			float inv = 1f / det;
			float tx = o.x - ax, ty = o.y - ay, tz = o.z - az;
			float u = (tx * px + ty * py + tz * pz) * inv;
			if (u < 0f || u > 1f) {
				continue;
			}
			// q = t x e1
			float qx = ty * e1z - tz * e1y, qy = tz * e1x - tx * e1z, qz = tx * e1y - ty * e1x;
			float v = (d.x * qx + d.y * qy + d.z * qz) * inv;
			if (v < 0f || u + v > 1f) {
				continue;
			}
			float t = (e2x * qx + e2y * qy + e2z * qz) * inv;
			if (t >= 0f && t < nearest) {
				nearest = t;
			}
		}

		if (nearest == Float.MAX_VALUE) {
			return false;
		}
		if (intersection != null) {
			intersection.x = o.x + d.x * nearest;
			intersection.y = o.y + d.y * nearest;
			intersection.z = o.z + d.z * nearest;
		}
		return true;
	}
}
