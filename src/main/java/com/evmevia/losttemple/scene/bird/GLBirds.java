/*
 * Sets up two looping bird flight paths from Catmull-Rom splines and draws the birds on them. The
 * constructor samples each spline into a GLBirdTrajectory with its own lap time. init must then be
 * called to put birds on the paths before draw runs. Three birds in all share one GLSingleObject
 * and differ in the start index each passes to its animation.
 */
package com.evmevia.losttemple.scene.bird;

import android.util.Pair;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLBirds {	
	public GLBirdTrajectory mTrajectory1;
	
	public GLBirdTrajectory mTrajectory2;
	
	/**
	 * Seconds per lap for each path.
	 */
	private static final float TRAJECTORY_1_TIME = 180f;
	private static final float TRAJECTORY_2_TIME = 120f;
	
	// The interpolated points
	private static final int INTERVAL = 10;
	
	public void init(GLSingleObject bird) {
		// Both paths reuse the same object. This works because each bird writes its own vertices
		// into it right before drawing.
		mTrajectory1.setBirds(
				Pair.create(bird, 0),
				Pair.create(bird, 1)
		);
		
		mTrajectory2.setBirds(
				Pair.create(bird, 2)
		);
	}
	
	public GLBirds() {
		initTrajectories();
	}
	
	private void initTrajectories(){
		CatmullRomSpline path1 = new CatmullRomSpline();
		// The last three control points repeat the first three. A Catmull-Rom spline passes
		// through every control point except the first and last, so the sampled curve starts and
		// ends at the same point and the loop closes.
		path1.add(new Vector3(-0.0524f, 21.1318f, -75.6158f));			// 0
		path1.add(new Vector3(17.781895f, 19.863348f, -64.66231f));
		path1.add(new Vector3(27.27663f, 18.126522f, -65.82143f));
		path1.add(new Vector3(27.0421f, 17.6153f, -77.6126f));
		path1.add(new Vector3(19.396091f, 24.072836f, -82.68446f));		// 4
		path1.add(new Vector3(7.9763f, 28.4197f, -84.1843f));
		path1.add(new Vector3(-2.911359f, 28.293415f, -83.79665f));
		path1.add(new Vector3(-16.759712f, 26.916544f, -82.57731f));
		path1.add(new Vector3(-29.727186f, 25.186348f, -80.67231f));
		path1.add(new Vector3(-40.024906f, 23.64286f, -74.38801f));		// 9
		path1.add(new Vector3(-33.80452f, 23.662952f, -64.94376f));
		path1.add(new Vector3(-22.910572f, 23.024591f, -64.69764f));
		path1.add(new Vector3(-13.346375f, 22.228767f, -70.37331f));
		path1.add(new Vector3(-1.7437987f, 21.267754f, -75.50227f));
		path1.add(new Vector3(-0.0524f, 21.1318f, -75.6158f));			//14
		path1.add(new Vector3(17.781895f, 19.863348f, -64.66231f));
		path1.add(new Vector3(27.27663f, 18.126522f, -65.82143f));
		
		// getPath turns the control points into the sampled point list that becomes the
		// trajectory's ring.
		mTrajectory1 = new GLBirdTrajectory(path1.getPath(INTERVAL));
		mTrajectory1.setMoveTime(TRAJECTORY_1_TIME);
		
		
		
		CatmullRomSpline path2 = new CatmullRomSpline();
		// Same closing scheme as path1: points 14 to 16 repeat points 0 to 2.
		path2.add(new Vector3(-0.6008f, 16.2723f, -83.0502f));
		path2.add(new Vector3(-9.929448f, 16.711248f, -82.859245f));
		path2.add(new Vector3(-22.053846f, 18.301428f, -82.38431f));
		path2.add(new Vector3(-34.668747f, 20.433216f, -81.631645f));
		path2.add(new Vector3(-49.46803f, 23.31287f, -79.99562f));
		path2.add(new Vector3(-46.73051f, 22.943855f, -75.04033f));
		path2.add(new Vector3(-36.85847f, 21.208807f, -71.96906f));
		path2.add(new Vector3(-25.078861f, 19.372873f, -69.03586f));
		path2.add(new Vector3(-8.570962f, 17.655497f, -66.22507f));
		path2.add(new Vector3(2.8979356f, 18.777233f, -66.95651f));
		path2.add(new Vector3(13.618995f, 22.389124f, -70.73978f));
		path2.add(new Vector3(25.01389f, 27.697329f, -78.149284f));
		path2.add(new Vector3(18.96013f, 22.978046f, -81.98275f));
		path2.add(new Vector3(6.5262127f, 17.492113f, -82.96697f));
		path2.add(new Vector3(-0.6008f, 16.2723f, -83.0502f));
		path2.add(new Vector3(-9.929448f, 16.711248f, -82.859245f));
		path2.add(new Vector3(-22.053846f, 18.301428f, -82.38431f));
		
		mTrajectory2 = new GLBirdTrajectory(path2.getPath(INTERVAL));
		mTrajectory2.setMoveTime(TRAJECTORY_2_TIME);
	}
	
	public void draw(GL10 gl, Camera sceneCamera, float deltaTime) {
		mTrajectory1.draw(gl, sceneCamera, deltaTime);
		mTrajectory2.draw(gl, sceneCamera, deltaTime);
		
		// Reloads the camera's matrices into GL, so drawing after the birds starts from the camera
		// state rather than whatever the bird translations left.
		sceneCamera.apply(gl);
	}
}
