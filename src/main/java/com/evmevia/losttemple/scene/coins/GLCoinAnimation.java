/*
 * Moves one coin once along a fixed curved path, tumbling as it falls. The constructor samples a
 * Catmull-Rom spline into a linked list of points, and init() supplies the object to draw. start()
 * resets the angles, picks random spin rates and arms a short delay. Each draw() call then
 * advances a fractional position, interpolates between neighbouring samples, updates speed by path
 * phase, draws the coin, and stops once the position wraps back to the start.
 */
package com.evmevia.losttemple.scene.coins;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleObject;

import java.util.ArrayList;
import java.util.List;

public class GLCoinAnimation {
	
	private List<TrajectoryPoint> mTrajectory;
	private GLSingleObject mObj;
	
	private final static float MIN_TIME = 0.8f;
	private final static float MAX_ACC_TIME = 1.5f;
	private final static float MAX_BEFORE_BOTTOM_TIME = 2.5f;
	private final static float ANIMATION_DELAY_TIME = 0.3f;
	private final static float ROTATION_DELAY = 0.2f;
	private final static float MAX_ROTATION_VELOCITY = 120.0f;
	private final static float MIN_ROTATION_VELOCITY = 70.0f;
	
	private final static int INTERVAL = 10;
	
	private float mAnimationDelayTimer;
	private float mVelocity;
	/**
	 * Fractional index into mTrajectory: the integer part picks the segment start and the fraction
	 * blends toward that point's successor.
	 */
	private float mPointPos;
	private float mAngleX;
	private float mAngleY;
	private float mAngleZ;
	private float mAngleXVelocity;
	private float mAngleYVelocity;
	private float mAngleZVelocity;
	private boolean mIsAnimation;
	private boolean mIsSwitchAnimation;
	
	private int minimum;
	private int maximum;
	
	
	public GLCoinAnimation() {
		
		initTrajectory();
		
		minimum = 0;
		maximum = mTrajectory.size()-1;
		mPointPos = minimum;
		
	}
	
	private void initTrajectory() {
		CatmullRomSpline spline = new CatmullRomSpline();
		spline.add(new Vector3(-1.815f,   -2.619f,  -3.947f));
		spline.add(new Vector3(-1.732f,   -2.619f,  -3.862f));
		spline.add(new Vector3(-1.4991194f, -2.789702f, -3.6179867f));
		spline.add(new Vector3(-1.202311f, -3.0192585f, -3.3022554f));
		spline.add(new Vector3(-1.048f,   -3.275f,  -2.95f));
		spline.add(new Vector3(-1.0982891f, -3.586773f, -2.6648118f));
		spline.add(new Vector3(-1.163f,   -4.067f,  -2.33f));
		spline.add(new Vector3(-1.174f,   -4.129f,  -2.305f));
		
		List<Vector3> traj = spline.getPath(INTERVAL);
		
		mTrajectory = new ArrayList<GLCoinAnimation.TrajectoryPoint>();
		
		int i;
		
		for (i = 0; i < traj.size(); i++) {
			mTrajectory.add(new TrajectoryPoint(traj.get(i)));
		}
		
		for (i = 0; i < mTrajectory.size(); i++) {
			if (i < mTrajectory.size()-1) {
				TrajectoryPoint next = mTrajectory.get(i+1);
				mTrajectory.get(i).setNext(next);
			}
			else {
				mTrajectory.get(i).setNext(null);
			}
			
		}
	}

	public void init(GLSingleObject obj) {
		mObj = obj;
	}
	
	
	public void draw(GL10 gl, Camera sceneCamera, float delta) {
		if (mIsAnimation) {
			// While the delay runs nothing is drawn, so the coin stays hidden for
			// ANIMATION_DELAY_TIME seconds after start().
			if (mAnimationDelayTimer > 0) {
				mAnimationDelayTimer -= delta;
			}
			else {
				
				mPointPos += mVelocity * delta;
				
				// Reaching the last index wraps to 0, and the check near the end of this frame
				// then stops the run, so each run crosses the path once.
				if (mPointPos >= maximum) {
					mPointPos = 0;
				}
				
				int startPointPos = (int) mPointPos;
				float deltaPos = mPointPos - startPointPos;
				
				TrajectoryPoint startPoint = mTrajectory.get(startPointPos);
				TrajectoryPoint endPoint = startPoint.next;
				
				Vector3 point;
				
				if (endPoint != null) {
					point = new Vector3(startPoint.point.x + (endPoint.point.x - startPoint.point.x) * deltaPos, 
							startPoint.point.y + (endPoint.point.y - startPoint.point.y) * deltaPos, 
							startPoint.point.z + (endPoint.point.z - startPoint.point.z) * deltaPos);
				} else {
					point = new Vector3(startPoint.point.x, startPoint.point.y, startPoint.point.z);
				}
				
				// accelerate over the first 10% of the path, slow down until 30%, then fall at a constant speed
				if (startPointPos <= maximum * 0.1f) {
					// Speed is in points per second, maximum divided by a crossing time; with
					// maximum 50 it starts near 50/1.5 ≈ 33 and rises to 50/0.8 = 62.5 as coef
					// goes from 0 to 1 at the 10% mark.
					float coef = (startPointPos) / (maximum * 0.1f) ;
					mVelocity = (maximum / MAX_ACC_TIME) + ((maximum / MIN_TIME) - (maximum / MAX_ACC_TIME)) * coef;
				}
				else
				if (startPointPos <= maximum * 0.3f) {
					// Here coef runs from 0 to 1 between the 10% and 30% marks, lowering speed
					// from the peak to 50/2.5 = 20 in the same example.
					float coef = (startPointPos - maximum * 0.1f) / (maximum * 0.2f);
					mVelocity = (maximum / MIN_TIME) - ((maximum / MIN_TIME) - (maximum / MAX_BEFORE_BOTTOM_TIME)) * coef;
				}
				else {
					mVelocity = maximum / MAX_BEFORE_BOTTOM_TIME;
				}
				
				// The angles stay at the zero set by start() until the coin passes 20% of the
				// path, so the first fifth is drawn unrotated.
				if (startPointPos >= maximum * GLCoinAnimation.ROTATION_DELAY) {
					mAngleX += mAngleXVelocity * delta;
					mAngleY += mAngleYVelocity * delta; 
					mAngleZ += mAngleZVelocity * delta;
				}
				
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				
				gl.glTranslatef(point.x, point.y, point.z);
				
				gl.glRotatef(mAngleX, 1, 0, 0);
				gl.glRotatef(mAngleY, 0, 1, 0);
				gl.glRotatef(mAngleZ, 0, 0, 1);
				
				
				mObj.draw(gl);
				
				// The reverse translate does not undo the rotations; sceneCamera.apply below
				// reloads the camera matrices so later drawing starts from the camera view.
				gl.glTranslatef(-point.x, -point.y, -point.z);
				
				if (mPointPos == 0) {
					stop();
				}
				
				sceneCamera.apply(gl);
			}
		}
	}

	public void start() {
		mIsAnimation = true;
		mAngleX = 0;
		mAngleY = 0;
		mAngleZ = 0;
		calculateRotation();
		// mPointPos is left as is, so a run begins where the last ended, which is 0 after a run
		// that wrapped.
		mVelocity = maximum / MAX_ACC_TIME;
		mAnimationDelayTimer = ANIMATION_DELAY_TIME;
	}
	

	private void calculateRotation() {
		
		mAngleXVelocity = calculateRotateVelocity();
		mAngleYVelocity = calculateRotateVelocity();
		mAngleZVelocity = calculateRotateVelocity();
		
		// Each axis spins at 70 to 120 degrees per second with random sign; X and Z are then
		// forced to opposite signs.
		if (mAngleXVelocity > 0 && mAngleZVelocity > 0 || mAngleXVelocity < 0 && mAngleZVelocity < 0) {
			mAngleZVelocity = -mAngleZVelocity;
		}
		
	}
	
	private float calculateRotateVelocity() {
		float vel = GLCoinAnimation.MIN_ROTATION_VELOCITY + (float)Math.random() * (GLCoinAnimation.MAX_ROTATION_VELOCITY - GLCoinAnimation.MIN_ROTATION_VELOCITY);
		
		if ((float)Math.random() > 0.5f) {
			vel = -vel;
		}
		
		return vel;
	}

	public void stop() {
		mIsAnimation = false;
		mAnimationDelayTimer = 0;
	}

	
	public boolean isAnimation() {
		return mIsAnimation;
	}


	public boolean isSwitchAnimation() {
		return mIsSwitchAnimation;
	}
	
	private class TrajectoryPoint {
		public Vector3 point;
		public TrajectoryPoint next;
		
		public TrajectoryPoint(Vector3 point) {
			this.point = point;
		}
		
		public void setNext(TrajectoryPoint next) {
			this.next = next;
		}
	}
}
