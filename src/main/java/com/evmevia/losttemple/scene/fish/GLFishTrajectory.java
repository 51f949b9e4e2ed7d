/*
 * Moves a group of fish around a closed path. The constructor turns the path into a ring of
 * points, each holding the heading toward the next. The movement times must be set before
 * setFishes(), because newFish() divides by them. Each draw() advances the visible fish, wraps
 * positions, pairs a fish with one it is catching up on, and interpolates position and heading.
 * onClick() speeds up the first fish hit by a ray.
 */
package com.evmevia.losttemple.scene.fish;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.losttemple.structure.GLSingleObject;

import java.util.ArrayList;
import java.util.List;

public class GLFishTrajectory {
	
	private ArrayList<GLSingleFish> mFishList;
	
	private List<TrajectoryPoint> mTrajectory;
	
	public List <Vector3> publicTrajectory;
	
	private float mMaxMovementTime;
	private float mMinMovementTime;
	private float mAccelerateTime;
	
	public final static int AROUND_POINTS_COUNT_BEFORE =25;
	public final static int AROUND_POINTS_COUNT_AFTER = 25;
	

	public final int minimum;
	public final int maximum;
	

	
	private class TrajectoryPoint {
		public Vector3 point;
		public float angle;
		public TrajectoryPoint next;
		
		public TrajectoryPoint(Vector3 point, float angle) {
			this.point = point;
			this.angle = angle;
		}
		
		public void setNext(TrajectoryPoint next) {
			this.next = next;
		}
	}
	
	
	
	public GLFishTrajectory (List <Vector3> path) {
		
		mFishList = new ArrayList<GLSingleFish>();
		
		mTrajectory = new ArrayList<TrajectoryPoint>();
		
		
		publicTrajectory = path;
		
		
		minimum = 0;
		// The last path entry is not used: a 102-point path gives maximum 100 and 101 ring points,
		// indices 0 to 100.
		maximum = path.size()-2;
		
		
		
		
		for (int i = minimum; i <= maximum; i++) {
			Vector3 point = path.get(i);
			// Copied because sub() changes the vector in place; without the copy the shared path
			// point would be altered.
			Vector3 nextPoint = new Vector3(path.get(i == maximum ? minimum : i+1));
			Vector3 p = nextPoint.sub(point);
			// Heading about the Y axis in degrees, measured from +Z toward +X: a step of (1,0,0)
			// gives 90, and (0,0,1) gives 0.
			float angle = (float) (Math.atan2(p.x, p.z) * 180 / Math.PI);
			mTrajectory.add(new TrajectoryPoint (point, angle)); 
		}
		
		for (int i = 0; i < mTrajectory.size(); i++) {
			TrajectoryPoint next = mTrajectory.get(i == mTrajectory.size()-1 ? 0 : i + 1);
			mTrajectory.get(i).setNext(next);
		}
		
	}
	
	private GLSingleFish newFish(GLSingleObject fish) {
		// Velocities are points per second, ring size over seconds per lap; 101 points and a 10 s
		// minimum time give 10.1. An unset time of 0 yields infinity.
		float maxFishVelocity = mTrajectory.size() / mMinMovementTime;
		float minFishVelocity = mTrajectory.size() / mMaxMovementTime;
		float accVelocity = mTrajectory.size() / mAccelerateTime;
		
		return new GLSingleFish(this, fish, minFishVelocity, maxFishVelocity, accVelocity);
	}
	
	public void setFishes(GLSingleObject... fishObjects) {
		mFishList.clear();
		
		for (int i = 0; i < fishObjects.length; i++) {
			GLSingleFish fish = newFish (fishObjects[i]);
			// Integer division happens first: maximum 100 with three fish gives 100/4 = 25,
			// placing them at 0, 25 and 50.
			fish.pointPos = maximum / (fishObjects.length + 1) *  i;
			mFishList.add(fish);
		}
		
	}
	
	
	public void draw (GL10 gl, Camera sceneCamera, float delta) {
		for (int i = 0; i < mFishList.size(); i++) {
			GLSingleFish fish = mFishList.get(i);
			if (fish.isDraw()) {
				fish.updatePosition(delta);
				
				if (fish.pointPos >= maximum) {
					fish.pointPos = minimum;
				}
				else
				if (fish.pointPos < minimum) {
					fish.pointPos = minimum;
				}
				
				// isAround(fish2, fish) treats the current fish as the one behind; the break
				// limits it to one overtake pairing per frame.
				for (int j = 0; j < mFishList.size(); j++) {
					GLSingleFish fish2 = mFishList.get(j);
					if (isAround(fish2, fish)) {
						fish.startActiveOvertakeAnimation(fish2);
						fish2.startPassiveOvertakeAnimation(fish);
						break;
					}
				}
				
				int startPointPos = (int) fish.pointPos;
				float deltaPos = fish.pointPos - startPointPos;
				
				TrajectoryPoint startPoint = mTrajectory.get(startPointPos);
				TrajectoryPoint endPoint = startPoint.next;
				
				Vector3 point = new Vector3(startPoint.point.x + (endPoint.point.x - startPoint.point.x) * deltaPos, 
						startPoint.point.y + (endPoint.point.y - startPoint.point.y) * deltaPos,
						startPoint.point.z + (endPoint.point.z - startPoint.point.z) * deltaPos);
		
				
					float angle;
					
					// no interpolation when the heading flips sign, to avoid spinning through the wrong side
					if (startPoint.angle > 0 && endPoint.angle < 0 || startPoint.angle < 0 && endPoint.angle > 0) {
						// For example, 170 to −170 holds 170 rather than sweeping back through 0.
						angle = startPoint.angle;
					} else {
						angle = startPoint.angle + (endPoint.angle - startPoint.angle) * deltaPos;
					} 
				
				fish.draw(gl, point, angle, delta);
			}
		}
	}
	
	
	public void onClick(Ray ray) {
		for (int i = 0; i < mFishList.size(); i++) {
			GLSingleFish fish = mFishList.get(i);
			// Fish with no recorded point or object are skipped; only the first fish hit
			// accelerates.
			if (fish.point != null) {
				if (fish.getObj() != null) {
					if (fish.getObj().hit(ray, fish.point)) {
						fish.startAccelerate();
						break;
					}
				}
			}
		}
	}
	
	private boolean isAround(GLSingleFish fishFront, GLSingleFish fishBack) {
		boolean isAround;
		
		isAround = fishFront != fishBack && !fishBack.isOvertakeActive && !fishFront.isOvertakeActive && !fishBack.isOvertakePassive && !fishFront.isOvertakePassive;
		
		if (isAround) {
			// front fish has already wrapped to the start while the back fish is still near the end
			if (fishFront.pointPos < this.minimum + AROUND_POINTS_COUNT_BEFORE && fishBack.pointPos > this.maximum - AROUND_POINTS_COUNT_BEFORE) {
				// Gap measured across the wrap: with maximum 100, front at 5 and back at 90, the
				// gap is 5 + 10 = 15, under 25.
				isAround = fishFront.pointPos + (this.maximum - fishBack.pointPos) < AROUND_POINTS_COUNT_BEFORE &&
						fishFront.pointPos + (this.maximum - fishBack.pointPos) > 0 && fishFront.getVelocity() < fishBack.getVelocity();
			} else {
				isAround = fishFront.pointPos - fishBack.pointPos < AROUND_POINTS_COUNT_AFTER && fishFront.pointPos - fishBack.pointPos > 0 && fishFront.getVelocity() < fishBack.getVelocity();
			}
		}
		return isAround;
	}
	
	
	public void setMaxMovementTime (float time) {
		mMaxMovementTime = time;
	}
	
	public void setMinMovementTime (float time) {
		mMinMovementTime = time;
	}
	
	

	
	public void setAccelerateTime (int time) {
		mAccelerateTime = time;
	}
	
}
