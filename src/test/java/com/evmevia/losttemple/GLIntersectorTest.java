package com.evmevia.losttemple;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

import org.junit.Test;

public class GLIntersectorTest {
	private static final Vector3 NO_OFFSET = new Vector3();
	/** Two triangles facing the z axis, at z = -3 and z = -5. */
	private static final float[] TRIANGLES = {
			-1, -1, -3, 1, -1, -3, 0, 1, -3,
			-1, -1, -5, 1, -1, -5, 0, 1, -5};

	/** A ray through both triangles reports the nearer hit, from either side and with the triangles moved by the offset. */
	@Test
	public void hitGivesNearestPointAndHonoursOffset() {
		Vector3 hit = new Vector3();
		assertTrue(GLIntersector.intersectRayTriangles(ray(0.2f, 0, 0, 0, 0, -1), TRIANGLES, hit, NO_OFFSET));
		assertPoint(hit, 0.2f, 0, -3);
		assertTrue(GLIntersector.intersectRayTriangles(ray(0.2f, 0, -10, 0, 0, 1), TRIANGLES, hit, NO_OFFSET));
		assertPoint(hit, 0.2f, 0, -5);

		assertFalse(GLIntersector.intersectRayTriangles(ray(5, 0, 0, 0, 0, -1), TRIANGLES, null, NO_OFFSET));
		assertTrue(GLIntersector.intersectRayTriangles(ray(5, 0, 0, 0, 0, -1), TRIANGLES, hit, new Vector3(5, 0, 1)));
		assertPoint(hit, 5, 0, -2);
	}

	/** Rays that pass beside each edge of the triangles, or have them behind their origin do not hit and leave the point alone. */
	@Test
	public void missingAndBackwardRaysDoNotHit() {
		Vector3 hit = new Vector3(7, 7, 7);
		assertFalse(GLIntersector.intersectRayTriangles(ray(0.8f, 0.5f, 0, 0, 0, -1), TRIANGLES, hit, NO_OFFSET));
		assertFalse(GLIntersector.intersectRayTriangles(ray(-0.8f, 0.5f, 0, 0, 0, -1), TRIANGLES, hit, NO_OFFSET));
		assertFalse(GLIntersector.intersectRayTriangles(ray(0, -1.5f, 0, 0, 0, -1), TRIANGLES, hit, NO_OFFSET));
		assertFalse(GLIntersector.intersectRayTriangles(ray(0, 0, -10, 0, 0, -1), TRIANGLES, hit, NO_OFFSET));
		assertPoint(hit, 7, 7, 7);
	}

	private static Ray ray(float x, float y, float z, float dx, float dy, float dz) {
		return new Ray(new Vector3(x, y, z), new Vector3(dx, dy, dz));
	}

	private static void assertPoint(Vector3 v, float x, float y, float z) {
		assertArrayEquals(new float[] {x, y, z}, new float[] {v.x, v.y, v.z}, 1e-5f);
	}
}
