/*
 * Moves one fish along a looping trajectory and draws it with a body sway whose speed follows its
 * swimming speed. Each frame, updatePosition advances pointPos in one of three modes: usual random
 * speed changes, a short acceleration burst, or an overtake in which an active fish swerves
 * sideways past a passive one. draw then places the model at the point the caller resolves from
 * the trajectory. The vertex classes at the end read mCurVelocity, which updatePosition sets, to
 * choose the sway speed. Two overtaking fish are linked, and the passive one ends its role once
 * the active one clears isOvertakeActive.
 */
package com.evmevia.losttemple.scene.fish;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.animation.vertex.GLTransformVertex;
import com.evmevia.losttemple.animation.vertex.GLTransformVertexAnimation;
import com.evmevia.losttemple.animation.vertex.GLVertex;
import com.evmevia.losttemple.structure.GLSingleObject;
import com.evmevia.losttemple.structure.GLTransformObject;

public class GLSingleFish {
	// Min and max delay time.
	private static final float MIN_DELAY_TIME = 1.0f;
	private static final float MAX_DELAY_TIME = 3.0f;
	// Decrease delay time.
	private static final float DECREASE_DELAY_TIME = 0.3f;
	// Accelerate modes
	private static final float ACCELERATE_DELAY_TIME = 2.0f;
	// Accelerate decrease delay time.
	private static final float ACCELERATE_DECREASE_DELAY_TIME = 1f;
	// Vertical offset on update state
	private static final float MAX_VERTICAL_OFFSET = 0.3f;
	// Overtake mode
	private static final float MAX_AROUND_OFFSET = -0.25f;
	private static final float AROUND_DECREASE_TIME = 1.2f;
	
	/**
	 * Distance along the trajectory; in this class it only grows, by velocity times delta in every
	 * mode.
	 */
	public float pointPos;
	
	private GLFishTrajectory mTrajectory;
	private GLTransformObject mObj;
	private GLTransformVertexAnimation mAnimation; 
	
	private float mVelocity;
	private float mNewVelocity;
	// Vertical offset on update state
	private float mVerticalOffset;
	
	/**
	 * Seconds left before a new usual velocity is chosen; it does not count down while a velocity
	 * ramp is running.
	 */
	private float mDelayTimer;
	private float mDecreaseDelayTimer;
	/**
	 * Change per second during a usual ramp, so the ramp finishes in DECREASE_DELAY_TIME.
	 */
	private float mVelocityStep;
	
	// Min and max fish velocity.
	private float mMinVelocity;
	private float mMaxVelocity;
	
	// Accelerate modes.
	private float mAccDelayTimer;
	private float mAccDecreaseDelayTimer;
	private float mAccVelocity;
	private float mMaxAccVelocity;
	private boolean mIsAccelerate;
	/**
	 * True once the acceleration hold is over and mAccVelocity is easing back toward mVelocity.
	 */
	private boolean mIsStartAccDecr;
	
	// current velocity
	private float mCurVelocity;
	// Overtake mode.
	private GLSingleFish mActiveFish;
	private GLSingleFish mPassiveFish;
	public boolean isOvertakeActive;
	public boolean isOvertakePassive;
	
	private float mOvertakeVelocity;
	private float mOvertakeOffsetVelocity;
	private float mOvertakeVelocityStep;
	// Start overtake velocity
	private float mStartOvertakeVelocity;
	// End overtake velocity
	private float mEndOvertakeVelocity;

	/**
	 * Sideways shift, applied on the z axis in draw, kept between MAX_AROUND_OFFSET and 0.
	 */
	private float mOvertakeOffset;
	private boolean mIsStartOvertakeDecr;
	
	/**
	 * Last point given to draw, kept public for other code to read.
	 */
	public Vector3 point;
	
	public GLSingleFish(GLFishTrajectory trajectory, GLSingleObject fish, float minVelocity, float maxVelocity, float accVelocity) {
		mTrajectory = trajectory;
		// The cast throws ClassCastException if the object is not a GLTransformObject.
		mObj = (GLTransformObject)fish;
		mAnimation = new FishVertexContainer(mObj);
		// Vertical offset on update state
		mVerticalOffset = (float)(Math.random() * MAX_VERTICAL_OFFSET);
		// Init max and min velocity
		mMinVelocity = minVelocity;
		mMaxVelocity = maxVelocity;
		mMaxAccVelocity = accVelocity;
	}
	
	public void draw(GL10 gl, Vector3 point, float angle, float delta) {
		this.point = point;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// mVerticalOffset is a per-fish y shift chosen once in the constructor, from 0 up to but
		// below 0.3. Translating before rotating turns the fish about its own position.
		gl.glTranslatef(point.x, point.y + mVerticalOffset, point.z + mOvertakeOffset);
		gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
		mAnimation.update(delta);
		mObj.setVertices(mAnimation.vertices);
		mObj.draw(gl);
		// Undoing the rotation and translation in reverse order returns the modelview matrix to
		// its earlier state, so the next object drawn is not shifted by this fish.
		gl.glRotatef(-angle, 0.0f, 1.0f, 0.0f);
		gl.glTranslatef(-point.x, -point.y - mVerticalOffset, -point.z - mOvertakeOffset);
	}

	public boolean isDraw() {
		return mObj.isDraw();
	}
	
	/**
	 * Call once per frame before draw. mVelocity and mDelayTimer start at zero, so the first call
	 * picks a velocity and ramps up to it from zero over 0.3 s.
	 */
	public void updatePosition(float delta) {

		if (isOvertakeActive) {
			// Return phase: over about AROUND_DECREASE_TIME the offset climbs back to zero and the
			// speed falls back to the start speed.
			if (mIsStartOvertakeDecr) {
				if (mOvertakeOffset < 0) {
					mOvertakeOffset -= mOvertakeOffsetVelocity * delta;
					// decelerate
					mOvertakeVelocity -= mOvertakeVelocityStep * delta;
					// reset velocity to normal
					if (mOvertakeVelocity < mStartOvertakeVelocity ) {
						mOvertakeVelocity = mStartOvertakeVelocity;
					}

					// The burst hold keeps counting down during an overtake, so a burst started
					// earlier may already be over when normal swimming resumes.
					if (mIsAccelerate && !mIsStartAccDecr) {
						mAccDelayTimer -= delta;
					}
					
					pointPos += mOvertakeVelocity * delta;
				} else {
					mIsStartOvertakeDecr = false;
					mOvertakeOffset = 0;
					// reset velocity to normal
					mOvertakeVelocity = mStartOvertakeVelocity;
					stopActiveOvertakeAnimation();
				}
			} else {
				// Once the passive fish is far enough behind, both return rates are set from the
				// present offset and the speed gap.
				if (isAround(pointPos, mPassiveFish.pointPos)) {
					mIsStartOvertakeDecr = true;
					// The offset is negative, so this rate is negative and subtracting it brings
					// the offset up to zero in 1.2 s; -0.25 gives about -0.208 per second.
					mOvertakeOffsetVelocity = mOvertakeOffset / AROUND_DECREASE_TIME;
					// Subtracting this step each frame takes the speed from the end value back to
					// the start value in the same 1.2 s.
					mOvertakeVelocityStep = (mEndOvertakeVelocity - mStartOvertakeVelocity) / AROUND_DECREASE_TIME;
				} else {
					// move aside up to the max offset
					if (mOvertakeOffset > MAX_AROUND_OFFSET) {
						// mOvertakeOffsetVelocity is negative, so adding it moves the offset down
						// toward MAX_AROUND_OFFSET, where it is clamped.
						mOvertakeOffset += mOvertakeOffsetVelocity * delta;
						if (mOvertakeOffset < MAX_AROUND_OFFSET) {
							mOvertakeOffset = MAX_AROUND_OFFSET;
						}
					}
					// accelerate
					if (mOvertakeVelocity < mEndOvertakeVelocity) {
						mOvertakeVelocity += mOvertakeVelocityStep * delta;
						if (mOvertakeVelocity > mEndOvertakeVelocity ) {
							mOvertakeVelocity = mEndOvertakeVelocity;
						}
					}

					if (mIsAccelerate && !mIsStartAccDecr) {
						mAccDelayTimer -= delta;
					}
					
					pointPos += mOvertakeVelocity * delta;
				}
			}
			mCurVelocity = mOvertakeVelocity;
		} else if (isOvertakePassive) {
			// The passive fish holds the constant speed captured at start until the active fish
			// finishes; in the frame it notices, it does not move.
			if (!mActiveFish.isOvertakeActive) {
				stopPassiveOvertakeAnimation();
			} else {
				pointPos += mOvertakeVelocity * delta;
			}
			mCurVelocity = mOvertakeVelocity;
		} else {
			if (mIsAccelerate) {
				// swim to default (accelerate) way
				if (mAccDelayTimer <= 0) {
					// The hold is over, so the next usual delay and velocity are chosen now. Both
					// velocity fields are set equal, so usual swimming resumes without a ramp
					// after the ease back.
					if (!mIsStartAccDecr) {
						mDelayTimer = randDelayTime();
						mVelocity = randVelocity();
						mNewVelocity = mVelocity;
						
						mIsStartAccDecr = true;
						mAccDecreaseDelayTimer = ACCELERATE_DECREASE_DELAY_TIME;
					} 
				} else {
					mAccDelayTimer -= delta; 
				}
				// velocity accelerate decrease
				if (mIsStartAccDecr) {
					if (mAccDecreaseDelayTimer <= 0) {
						stopAccelerate();
					} else {
						mAccDecreaseDelayTimer -= delta;
						// Each step closes the fraction delta / 1 s of the gap to the usual
						// velocity. With 10 and 4 and delta 0.1 the result is 10 - 6 * 0.1 = 9.4.
						mAccVelocity -= (mAccVelocity - mVelocity) * delta / ACCELERATE_DECREASE_DELAY_TIME;
					}
				}
								
				pointPos += mAccVelocity * delta;
				mCurVelocity = mAccVelocity;
			} else {
				// Swim to usual way.
				// Analyze timer.
				if (mDelayTimer <= 0) {
					// New target plus a step that reaches it in 0.3 s. For 2 to 3.5 the step is 5
					// per second, so with delta 0.1 the velocity goes 2.5, 3.0, 3.5.
					mDelayTimer = randDelayTime();
					mNewVelocity = randVelocity();
					mVelocityStep = (
							(mNewVelocity - mVelocity) / DECREASE_DELAY_TIME 
					);
					mDecreaseDelayTimer = DECREASE_DELAY_TIME;
				}
				// Velocity decrease
				if (mDecreaseDelayTimer > 0) {
					mDecreaseDelayTimer -= delta;
					mVelocity += mVelocityStep * delta;
				} else {
					// Snapping to the target drops any overshoot left by the last ramp step.
					mVelocity = mNewVelocity;
					mDelayTimer -= delta;
				}
				// Move on rail
				pointPos += mVelocity * delta;
				mCurVelocity = mVelocity;
			}
		}
	}
	
	/**
	 * Reports whether the fish at afterPointPos is far enough from the one at beforePointPos. When
	 * one sits near mTrajectory.minimum and the other near maximum, the gap is maximum minus the
	 * position near maximum plus the position near minimum, and it is compared with
	 * AROUND_POINTS_COUNT_BEFORE. Otherwise the plain difference must exceed
	 * AROUND_POINTS_COUNT_AFTER.
	 */
	private boolean isAround(float afterPointPos, float beforePointPos) {
		boolean isAround;
		if (
				afterPointPos < mTrajectory.minimum + GLFishTrajectory.AROUND_POINTS_COUNT_BEFORE && 
				beforePointPos > mTrajectory.maximum - GLFishTrajectory.AROUND_POINTS_COUNT_BEFORE
			) {
			isAround = (mTrajectory.maximum - beforePointPos + afterPointPos > GLFishTrajectory.AROUND_POINTS_COUNT_BEFORE);
		} else if (
				beforePointPos < mTrajectory.minimum + GLFishTrajectory.AROUND_POINTS_COUNT_BEFORE && 
				afterPointPos > mTrajectory.maximum - GLFishTrajectory.AROUND_POINTS_COUNT_BEFORE
			) {
			isAround = (mTrajectory.maximum - afterPointPos + beforePointPos > GLFishTrajectory.AROUND_POINTS_COUNT_BEFORE);
		} else {
			isAround = (afterPointPos - beforePointPos > GLFishTrajectory.AROUND_POINTS_COUNT_AFTER);
		}
		return isAround;
	}
	
	private float randDelayTime() {
		// Uniform from 1 s up to but below 3 s.
		return (float)(MIN_DELAY_TIME + Math.random() * (MAX_DELAY_TIME - MIN_DELAY_TIME));
	}
	
	private float randVelocity() {
		// Uniform between mMinVelocity and mMaxVelocity, with the upper bound excluded.
		return (float)(mMinVelocity + Math.random() * (mMaxVelocity - mMinVelocity));
	}
	
	public GLSingleObject getObj() {
		return mObj;
	}

	/**
	 * Ignored while already accelerating or in either overtake role, so a burst cannot restart its
	 * 2 s hold or disturb an overtake.
	 */
	public void startAccelerate() {
		if (!mIsAccelerate && !isOvertakeActive && !isOvertakePassive) {
			mIsAccelerate = true;
			mIsStartAccDecr = false;
			mAccDelayTimer = ACCELERATE_DELAY_TIME;
			mAccVelocity = mMaxAccVelocity;
		}
	} 
	
	/**
	 * updatePosition also calls this when the ease back ends; usual swimming then continues from
	 * mVelocity.
	 */
	public void stopAccelerate() {
		mIsAccelerate = false;
		mIsStartAccDecr = false;
	}
	
	public void startActiveOvertakeAnimation(GLSingleFish passiveFish) {
		mPassiveFish = passiveFish;
		isOvertakeActive = true;
		mOvertakeOffset = 0;
		// During the burst hold the fish is already fast, so it overtakes at that speed with no
		// extra ramp.
		if (mIsAccelerate && !mIsStartAccDecr) {
			mStartOvertakeVelocity = mAccVelocity;
			mEndOvertakeVelocity = mStartOvertakeVelocity;
			mOvertakeVelocityStep = 0;
		} else {
			// Otherwise the target is twice the passive fish's current speed when that is higher.
			// For own speed 2 and passive speed 1.5, the target is 3 and the step is (3 - 2) /
			// 1.2, about 0.83 per second.
			float curVelocity = mIsStartAccDecr ? mAccVelocity : mVelocity;
			float passiveVelocity = mPassiveFish.getVelocity();
			mStartOvertakeVelocity = curVelocity;
			if (passiveVelocity * 2 > curVelocity) {
				mEndOvertakeVelocity = passiveVelocity * 2;
				mOvertakeVelocityStep = (mEndOvertakeVelocity - mStartOvertakeVelocity) / AROUND_DECREASE_TIME;
			} else {
				mEndOvertakeVelocity = mStartOvertakeVelocity;
				mOvertakeVelocityStep = 0;
			}
		}
		
		// offset velocity chosen so the max offset is reached after 25 units along the trajectory
		mOvertakeVelocity = mStartOvertakeVelocity;
		// The rate is negative because MAX_AROUND_OFFSET is; at speed 2 the offset reaches -0.25
		// after 12.5 s.
		mOvertakeOffsetVelocity = MAX_AROUND_OFFSET * mOvertakeVelocity / 25.0f;
	}
	
	public void stopActiveOvertakeAnimation() {
		isOvertakeActive = false;
		mOvertakeOffset = 0;
	}
	
	/**
	 * Captures mVelocity, the usual velocity, and not mAccVelocity, so a running burst does not
	 * carry into the passive speed.
	 */
	public void startPassiveOvertakeAnimation(GLSingleFish activeFish) {
		mActiveFish = activeFish;
		isOvertakePassive = true;
		mOvertakeVelocity = mVelocity;
	}
	
	public void stopPassiveOvertakeAnimation() {
		isOvertakePassive = false;
	}

	public float getVelocity() {
		return mCurVelocity;
	}	
	
	/**
	 * A vertex that sways between its rest position and two neighbour positions in the cycle
	 * TO_RIGHT, FROM_RIGHT, TO_LEFT, FROM_LEFT, each leg taking animationTime seconds.
	 */
	class FishVertex extends GLTransformVertex {
		private static final float START_OFFSET_KOEF = 2.0f;
		private static final int TO_RIGHT = 0;
		private static final int FROM_RIGHT = 1;
		private static final int TO_LEFT = 2;
		private static final int FROM_LEFT= 3;
		
		public float startKoef;
		
		public float animationTime;
		private float mDirection;
		
		private GLVertex leftVertex;
		private GLVertex rightVertex;
		
		boolean isUpdate = true;
		
		public FishVertex(
				float x, float y, float z, 
				float norX, float norY, float norZ, 
				float texX, float texY, 
				GLVertex[] transformVertex
		) {
			super(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
			// The vertex called left is element 0 of transformVertex, and the one called right is
			// element 1.
			leftVertex = transformVertex[TO_RIGHT];
			rightVertex = transformVertex[FROM_RIGHT];
		}
		
		/**
		 * koef is the vertex height, 0 at the lowest vertex and 1 at the highest. A vertex in the
		 * upper half gets a new rest position moved toward rightVertex by 2 * (koef - 0.5) of the
		 * gap, so a vertex at 0.75 starts halfway. Every vertex then starts in FROM_RIGHT.
		 */
		public void setStartKoef(float koef) {
			if (koef >= 0.5f) {
				x = defX + (rightVertex.defX - defX) * START_OFFSET_KOEF * (koef - 0.5f);
				y = defY + (rightVertex.defY - defY) * START_OFFSET_KOEF * (koef - 0.5f);
				z = defZ + (rightVertex.defZ - defZ) * START_OFFSET_KOEF * (koef - 0.5f);
				
				defX = x;
				defY = y;
				defZ = z;
			}
			
			mDirection = FROM_RIGHT;
		}

		@Override
		public void update(float delta) {			
			// Speeds are recomputed each frame from the rest positions, so a new animationTime
			// takes effect at once.
			float velocityLeftX = (leftVertex.defX - defX) / animationTime; 
			float velocityLeftY = (leftVertex.defY - defY) / animationTime; 
			float velocityLeftZ = (leftVertex.defZ - defZ) / animationTime; 
			
			float velocityRightX = (rightVertex.defX - defX) / animationTime; 
			float velocityRightY = (rightVertex.defY - defY) / animationTime; 
			float velocityRightZ = (rightVertex.defZ - defZ) / animationTime; 
			
			if (mDirection == TO_RIGHT) {
				x += velocityRightX * delta;
				y += velocityRightY * delta;
				z += velocityRightZ * delta;
				// When isOut reports a coordinate past the target, the vertex is pinned to the
				// target and moves on to the next leg, so any overshoot from a large delta is
				// dropped.
				if (
					isOut(defX, rightVertex.defX, x) || 
					isOut(defY, rightVertex.defY, y) || 
					isOut(defZ, rightVertex.defZ, z)
				) {
					x = rightVertex.defX;
					y = rightVertex.defY;
					z = rightVertex.defZ;
					
					mDirection = FROM_RIGHT;
				}
			} else if (mDirection == FROM_RIGHT) {
				x -= velocityRightX * delta;
				y -= velocityRightY * delta;
				z -= velocityRightZ * delta;
				if (
					isOut(rightVertex.defX, defX, x) || 
					isOut(rightVertex.defY, defY, y) || 
					isOut(rightVertex.defZ, defZ, z)
				) {
					x = defX;
					y = defY;
					z = defZ;
					
					mDirection = TO_LEFT;
				}
			} else if (mDirection == TO_LEFT) {
				x += velocityLeftX * delta;
				y += velocityLeftY * delta;
				z += velocityLeftZ * delta;
				
				if (
						isOut(defX, leftVertex.defX, x) 
						|| isOut(defY, leftVertex.defY, y) 
						|| isOut(defZ, leftVertex.defZ, z) 
					) {
						x = leftVertex.defX;
						y = leftVertex.defY;
						z = leftVertex.defZ;
						
						mDirection = FROM_LEFT;
					}				
			} else if (mDirection == FROM_LEFT) {
				x -= velocityLeftX * delta;
				y -= velocityLeftY * delta;
				z -= velocityLeftZ * delta;
				
				if (
						isOut(leftVertex.defX, defX, x) 
						|| isOut(leftVertex.defY, defY, y) 
						|| isOut(leftVertex.defZ, defZ, z) 
					) {
						x = defX;
						y = defY;
						z = defZ;
						
						mDirection = TO_RIGHT;
					}
			}
		}
	}
	
	/**
	 * Builds a FishVertex for each vertex of the model and drives them at a sway speed taken from
	 * the fish's current velocity.
	 */
	class FishVertexContainer extends GLTransformVertexAnimation {
		private static final float MIN_ANIMATION_TIME = 0.1f;
		private static final float MAX_ANIMATION_TIME = 0.5f;
		
		public FishVertexContainer(GLTransformObject obj) {
			super(obj);
		}
		
		@Override
		public void init(GLTransformObject obj) {
			super.init(obj);
			
			// The first pass finds the lowest and highest rest y, and the second gives each vertex
			// its height fraction. The cast needs every vertex to come from createNewVertice.
			if (vertices != null) {
				float min = mVerticeArray.get(0).defY;
				float max = min;
				
				for (int i = 1; i < mVerticeArray.size(); i++) {
					GLVertex v = mVerticeArray.get(i);
					if (v.defY > max) {
						max = v.defY;
					}
					if (v.defY < min) {
						min = v.defY;
					}
				}
				
				for (int i = 0; i < mVerticeArray.size(); i++) {
					FishVertex v = (FishVertex)mVerticeArray.get(i);
					// If min and max are equal, this is 0 / 0, a NaN koef; NaN >= 0.5 is false, so
					// no vertex is shifted.
					float koef = (v.defY - min) / (max - min);
					
					v.setStartKoef(koef);
				}
			}
		}
	
		@Override
		protected GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex) {
			return new FishVertex(x,y,z,norX,norY,norZ,texX,texY,transformVertex);
		}

		@Override
		protected void updateVertices(float delta) {
			if (vertices != null) {
				// Calculation animationTime
				float koef = (
						(mCurVelocity - mMinVelocity) / 
						(mMaxAccVelocity - mMinVelocity)
				);
				// The current speed is mapped onto the range from mMinVelocity to mMaxAccVelocity,
				// so a sway cycle shrinks from 0.5 s at the slowest to 0.1 s at full burst speed.
				// With min 1, burst 5 and current 3, koef is 0.5, animationTime is 0.3 and each
				// quarter leg is 0.075 s.
				float animationTime = MAX_ANIMATION_TIME - (MAX_ANIMATION_TIME - MIN_ANIMATION_TIME) * koef; 
				for (GLVertex v : mVerticeArray) {
					((FishVertex)v).animationTime = animationTime / 4; 
					v.update(delta);
				}
			}
		}
	}
}
