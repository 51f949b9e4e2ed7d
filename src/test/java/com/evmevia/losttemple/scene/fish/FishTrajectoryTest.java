package com.evmevia.losttemple.scene.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleObject;
import com.evmevia.losttemple.structure.GLTransformObject;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fish trajectory rules: the closed loop, the spread of the fish and overtaking. */
public class FishTrajectoryTest {
	private final List<Float> rotations = new ArrayList<Float>();
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				if (method.getName().equals("glRotatef")) {
					rotations.add((Float) args[0]);
				}
				return null;
			});

	/** Guards the loop: maximum is size - 2, the last point heads to the first and a fish past maximum wraps to 0. */
	@Test
	public void pathFormsClosedLoop() {
		Vector3 p0 = new Vector3(0, 0, 0);
		GLFishTrajectory t = trajectory(Arrays.asList(p0, new Vector3(2, 0, 0), new Vector3(2, 0, -1),
				new Vector3(1, 0, -1), new Vector3(0, 0, 0)));
		assertEquals(3, t.maximum);
		List<GLSingleFish> fish = fishes(t, 1);
		fish.get(0).pointPos = 2.5f;
		t.draw(gl, null, 0f);
		assertEquals(1.5f, fish.get(0).point.x, 1e-5f);
		assertEquals(-67.5f, rotations.get(0), 1e-3f);
		fish.get(0).pointPos = 3f;
		t.draw(gl, null, 0f);
		assertEquals(0f, fish.get(0).pointPos, 0f);
		assertEquals(p0.x, fish.get(0).point.x, 0f);
	}

	/** Guards setFishes: fish start evenly spaced from point 0, maximum / (n + 1) apart. */
	@Test
	public void setFishesSpreadsThemEvenly() {
		List<GLSingleFish> fish = fishes(trajectory(circle(101)), 3);
		assertEquals(0f, fish.get(0).pointPos, 0f);
		assertEquals(24f, fish.get(1).pointPos, 0f);
		assertEquals(48f, fish.get(2).pointPos, 0f);
	}

	/** Guards overtaking: a faster fish within 25 points behind a slower one overtakes, across the wrap too; a boost is refused meanwhile. */
	@Test
	public void fasterFishOvertakesSlowerOneAhead() {
		float[][] backFrontOvertakes = { { 0, 30, 0 }, { 0, 10, 1 }, { 95, 5, 1 }, { 80, 20, 0 } };
		for (float[] c : backFrontOvertakes) {
			GLFishTrajectory t = trajectory(circle(102));
			List<GLSingleFish> fish = fishes(t, 2);
			GLSingleFish back = fish.get(0), front = fish.get(1);
			back.pointPos = c[0];
			front.pointPos = c[1];
			back.startAccelerate();
			t.draw(gl, null, 0.01f);
			assertEquals(c[2] == 1, back.isOvertakeActive);
			assertEquals(c[2] == 1, front.isOvertakePassive);
			assertFalse(front.isOvertakeActive || back.isOvertakePassive);
		}
		GLFishTrajectory t = trajectory(circle(102));
		List<GLSingleFish> fish = fishes(t, 2);
		fish.get(1).pointPos = 10;
		fish.get(0).startAccelerate();
		t.draw(gl, null, 0.01f);
		fish.get(1).startAccelerate();
		assertTrue(fish.get(1).isOvertakePassive);
		assertFalse((Boolean) field(fish.get(1), "mIsAccelerate"));
	}

	/** Guards the end of a boost: the fish swims on at the speed it slowed down to. */
	@Test
	public void boostEndsAtTheSpeedItSlowedTo() {
		GLFishTrajectory t = trajectory(circle(102));
		GLSingleFish fish = fishes(t, 1).get(0);
		fish.startAccelerate();
		while (!(Boolean) field(fish, "mIsStartAccDecr")) {
			t.draw(gl, null, 0.1f);
		}
		float slowedTo = (Float) field(fish, "mVelocity");
		while ((Boolean) field(fish, "mIsAccelerate")) {
			t.draw(gl, null, 0.1f);
		}
		t.draw(gl, null, 0.1f);
		assertEquals(slowedTo, fish.getVelocity(), 0f);
	}

	private static GLFishTrajectory trajectory(List<Vector3> path) {
		GLFishTrajectory t = new GLFishTrajectory(path);
		t.setMaxMovementTime(200);
		t.setMinMovementTime(40);
		t.setAccelerateTime(10);
		return t;
	}

	private static List<Vector3> circle(int size) {
		List<Vector3> path = new ArrayList<Vector3>();
		for (int i = 0; i < size; i++) {
			double a = 2 * Math.PI * i / (size - 1);
			path.add(new Vector3((float) Math.cos(a), 0, (float) Math.sin(a)));
		}
		return path;
	}

	/** Puts n drawable stand-in fish (no model) on the trajectory and returns them in list order. */
	@SuppressWarnings("unchecked")
	private static List<GLSingleFish> fishes(GLFishTrajectory t, int n) {
		GLSingleObject[] objects = new GLSingleObject[n];
		for (int i = 0; i < n; i++) {
			objects[i] = new GLTransformObject(null) {
				@Override
				public boolean isDraw() {
					return true;
				}
			};
		}
		t.setFishes(objects);
		return (List<GLSingleFish>) field(t, "mFishList");
	}

	private static Object field(Object object, String name) {
		try {
			Field f = object.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
