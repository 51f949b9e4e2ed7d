/*
 * Moves birds at constant speed around a closed ring of points and places each bird each frame by
 * linear interpolation between its current point and the next. The constructor builds the ring,
 * setBirds spaces the birds along it, setMoveTime sets the speed and draw advances and renders
 * them. setBirds must run before draw.
 */
package com.evmevia.losttemple.scene.bird;

import android.util.Pair;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleObject;

import java.util.ArrayList;
import java.util.List;

public class GLBirdTrajectory {
	private List<TrajectoryPoint> mTrajectory = new ArrayList<TrajectoryPoint>();
	
	private ArrayList<GLSingleBird> mBirdList;
	
	public List<Vector3> publicTrajectory;
		
	public final int minimum;
	public final int maximum;
	
	private float mMoveVelocity;
	
	public GLBirdTrajectory(List<Vector3> t) {
		publicTrajectory = t;
		
		minimum = 0;
		// The last point of t is left out. The ring holds maximum+1 points, and the last kept
		// point links back to index 0.
		maximum = t.size()-2;
		
		for (int i=minimum; i<=maximum; i++) {
			mTrajectory.add(new TrajectoryPoint(t.get(i)));
		}
		
		for (int i=0; i<mTrajectory.size(); i++) {
			TrajectoryPoint next = mTrajectory.get(i == mTrajectory.size()-1 ? 0 : i+1);
			mTrajectory.get(i).setNext(next);
		}
	}
	
	private GLSingleBird newBird(GLSingleObject bird, int type) {
		return new GLSingleBird(bird, type);
	}
	
	public void setBirds(Pair<GLSingleObject, Integer>... birds) {
		mBirdList = new ArrayList<GLSingleBird>();
		
		for(int i=0; i<birds.length; i++) {
			GLSingleBird newBird = newBird(birds[i].first, birds[i].second);
			
			// Integer division spaces the birds from index 0: with maximum 140 and two birds,
			// 140/3 = 46, so they start at 0 and 46.
			newBird.pointPos = (maximum / (birds.length+1)) * i;
			mBirdList.add(newBird);
		}
	}
	
	public void setMoveTime (float seconds) {
		// Points per second, so one lap of maximum spans takes the given seconds; for example, 140
		// over 180 s is about 0.78.
		mMoveVelocity = maximum / seconds;
	}
	
	public void draw(GL10 gl, Camera sceneCamera, float deltaTime) {
		for (int i=0; i<mBirdList.size(); i++) {
			GLSingleBird bird = mBirdList.get(i);
			
			bird.pointPos += mMoveVelocity * deltaTime;
			
			// Reaching the end resets to 0 and drops any fractional overshoot, which keeps the
			// start index within 0..maximum-1.
			if (bird.pointPos >= maximum) {
				bird.pointPos = minimum;
			} else if (bird.pointPos < minimum) {
				bird.pointPos = minimum;
			}
			
			// The integer part picks the span and the fraction the blend: pointPos 12.25 lies a
			// quarter of the way from point 12 to point 13.
			int startPointPos = (int) bird.pointPos;
			float deltaPos = bird.pointPos - startPointPos;
			
			TrajectoryPoint startPoint = mTrajectory.get(startPointPos);
			TrajectoryPoint endPoint = startPoint.next;
			
			Vector3 point = new Vector3(
						startPoint.point.x + (endPoint.point.x-startPoint.point.x) * deltaPos, 
						startPoint.point.y + (endPoint.point.y-startPoint.point.y) * deltaPos, 
						startPoint.point.z + (endPoint.point.z-startPoint.point.z) * deltaPos
					);
			
			bird.draw(gl, point, deltaTime);
		}
	}

	private class TrajectoryPoint {
		public Vector3 point;

		public TrajectoryPoint next;
		
		public TrajectoryPoint(Vector3 p) {
			point = p;
		}
		
		public void setNext(TrajectoryPoint n) {
			next = n;
		}
	}
}
