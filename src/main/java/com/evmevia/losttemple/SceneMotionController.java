/*
 * Moves a libGDX perspective camera sideways from an external offset and tilts its look-at point
 * up and down from vertical drag and fling gestures. setTarget and updateCamera place the camera
 * on x, and onDrag, onSmooth and onFling shift the target's y. The helpers only change
 * mCurrentPosition and mCurrentTarget and raise mIsCameraChanged. update(delta) then copies these
 * into the camera, so resize must create the camera before update first runs. Touch input is
 * expected in the order onTouchDown, onDrag, and optionally onFling.
 */
package com.evmevia.losttemple;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

public class SceneMotionController
{
	public PerspectiveCamera camera;
	
	public static final int CAMERA_ZOOM_1 = 0;
	public static final int CAMERA_ZOOM_1_1 = 1;
	public static final int CAMERA_ZOOM_1_2 = 2;
	public static final int CAMERA_ZOOM_1_3 = 3;
	public static final int CAMERA_ZOOM_1_4 = 4;
	public static final int CAMERA_ZOOM_1_5 = 5;
	
	public static final int CAMERA_DIRECTION_STANDARD = 0;
	public static final int CAMERA_DIRECTION_REVERSED = 1;
	
	public static final int CAMERA_VIEWCONTROL_COMBINED = 0;
	public static final int CAMERA_VIEWCONTROL_SEPARATE = 1;
	public static final int CAMERA_VIEWCONTROL_FIXED = 2;
	
	public static final int CAMERA_MODE_ACTIVE = 0;
	public static final int CAMERA_MODE_STILL = 1;
	
	private static final float CAMERA_FOV = 59f;
	private static final float CAMERA_FOV_ZOOM = 30f;
	private static final float CAMERA_POSITION_Y = 0.1f;
	private static final float CAMERA_POSITION_Z = 0f;
	private static final float CAMERA_MIN_POSITION_X = -1.5f;
	private static final float CAMERA_MAX_POSITION_X = 1.5f;
	private static final float CAMERA_TARGET_Y_OFFSET_COEF = 2.5f;
	private static final float CAMERA_MAX_TARGET_Y = 300;
	private static final float CAMERA_MIN_TARGET_Y = -600;
	private static final float CAMERA_MAX_TARGET_X = 100f;
	private static final float CAMERA_MIN_TARGET_X = -100f;
	private static final float CAMERA_TARGET_Y_SMOOTH_OFFSET = 50f;
	private static final float CAMERA_TARGET_Y_SMOOTH_VELOCITY_STEP = 0.01f;
	private static final float CAMERA_TARGET_Y_IGNORE_DRAG_INTERVAL = 0f; 
	private static final float CAMERA_TARGET_Z = -750.0f;	
	
	private static final float SMOOTH_TIME = 0.5f;
	private static final float FLING_TIME = 0.5f;
	
	private static final int DRAG_HORIZONTAL = 0;
	private static final int DRAG_VERTICAL = 1;	
	
	/**
	 * Set by setTarget and cleared by update once 300 ms pass with no new target; while true in
	 * SEPARATE view control, vertical movement is blocked.
	 */
	private boolean mInProgress = false;
			
	public Vector3 mCurrentTarget = new Vector3(0,0,CAMERA_TARGET_Z);
	private Vector3 mCurrentPosition = new Vector3(0, CAMERA_POSITION_Y, CAMERA_POSITION_Z);
	private final Vector3 mCameraUp = new Vector3(0, 1, 0);
	public float vertOffset = 0;
	public float angle = 0;
	
	/**
	 * Camera x normalised to 0..1 across CAMERA_MIN_POSITION_X..CAMERA_MAX_POSITION_X, refreshed
	 * by every updateHorCamera call.
	 */
	public float posKoef;
	
	/**
	 * Holds the unclamped x last requested, so resize can clamp and reapply it to a new camera.
	 */
	private float mHorOffset;
	
	private float mTargetOffset;
	private int mDirection;
	private int mMode;
	private int mViewControl;
	
	private long mLastTargetTime = System.currentTimeMillis();
			
	private boolean mIsPreview;	
	
	// drag vars	

	private static final float HORIZONTAL_ANGLE_COS = 0.7f;
	
	private static final int NO_DRAG = -1;
	private static final int NOT_DRAGGED_DISTANCE = 10;
	
	private int mTouchDownX;
	private int mTouchDownY;
	
	private boolean isStartDrag;
	private int mDraggedMode = NO_DRAG;
	
	private boolean isVerticalScroll;
	
	/**
	 * Baseline that updateVertCameraByOffset subtracts from, so only the change since the previous
	 * call moves the target.
	 */
	private float mVertOffset1;
	private float mDragYOffset;
	
	private boolean isSmooth;
	
	private boolean isStartSmooth;
	private float mSmoothTimer;
	private float mSmoothOffset;
	private float mVelocityY;
	private float mFlingTimer;
	private float mFov = CAMERA_FOV;
	
	public boolean isNeedToStoreVertOffset = false;
	
	/**
	 * Maps targetOffset 0..1 onto x = -1.5 + 3 * targetOffset, so 0 gives -1.5, 0.5 gives 0 and 1
	 * gives 1.5. In preview the offset is only stored, and it is applied later through
	 * updateCamera.
	 */
	public void setTarget(float targetOffset)
	{
		mTargetOffset = targetOffset; 
		if(!mIsPreview)
		{
			mInProgress = true;
			updateHorCamera(CAMERA_MIN_POSITION_X + 3 * targetOffset);
			mLastTargetTime = System.currentTimeMillis();
		}				
	}
	
	/**
	 * Stores the new mode, direction and view control, then reruns setTarget with the stored
	 * offset so the camera x reflects them. An unknown zoom value keeps the previous field of
	 * view.
	 */
	public void updateCamera(int mode, int direction, int viewControl, int zoom, float vertOffset)
	{
		mMode = mode;
		mDirection = direction;
		mViewControl = viewControl;
		
		// field of view steps evenly from CAMERA_FOV down to CAMERA_FOV_ZOOM
		if(zoom == CAMERA_ZOOM_1)
			mFov = CAMERA_FOV;
		else if(zoom == CAMERA_ZOOM_1_1)
			mFov = 53.2f;
		else if(zoom == CAMERA_ZOOM_1_2)
			mFov = 47.4f;
		else if(zoom == CAMERA_ZOOM_1_3)
			mFov = 41.6f;
		else if(zoom == CAMERA_ZOOM_1_4)
			mFov = 35.8f;
		else if(zoom == CAMERA_ZOOM_1_5)
			mFov = CAMERA_FOV_ZOOM;
		
		// Before resize creates the camera, mFov is only stored and resize builds the camera with
		// it.
		if(camera!=null)
			camera.fieldOfView = mFov;
		
		setTarget(mTargetOffset);
		
		this.vertOffset = vertOffset;
		// Resets the drag baseline to the new offset so a following smooth step starts from here.
		mVertOffset1 = vertOffset;
		updateVertCamera();
	}
	
	private void updateHorCamera(float translationX)
	{	
		// Stored before clamping; resize clamps it again.
		mHorOffset = translationX;
		
		if(translationX > CAMERA_MAX_POSITION_X)
			translationX = CAMERA_MAX_POSITION_X;
		else if(translationX < CAMERA_MIN_POSITION_X)
			translationX = CAMERA_MIN_POSITION_X;
		
		// In still mode or preview the camera stays centred at x 0. A direction that is neither
		// constant leaves x unchanged.
		if( mMode == CAMERA_MODE_ACTIVE && !mIsPreview){
			if(mDirection == CAMERA_DIRECTION_STANDARD)
				mCurrentPosition.x = translationX;
			else if(mDirection == CAMERA_DIRECTION_REVERSED)
				mCurrentPosition.x	= 0-translationX;
		} else {
			mCurrentPosition.x = 0;
		}
		
		// The look-at x runs opposite to the position: x -1.5 gives posKoef 0 and target x 100, x
		// 0 gives 0.5 and 0, and x 1.5 gives 1 and -100.
		posKoef = (mCurrentPosition.x - CAMERA_MIN_POSITION_X) / (CAMERA_MAX_POSITION_X - CAMERA_MIN_POSITION_X);
		mCurrentTarget.x = (CAMERA_MAX_TARGET_X - posKoef * (CAMERA_MAX_TARGET_X - CAMERA_MIN_TARGET_X));
		mIsCameraChanged = true;
	}
		
	private void updateVertCamera()
	{
				
		// Keeps the target y within -600..300, so an offset of 400 becomes 300. The clamped value
		// is written back into vertOffset.
		if(vertOffset > CAMERA_MAX_TARGET_Y)
			vertOffset = CAMERA_MAX_TARGET_Y;
		else if(vertOffset < CAMERA_MIN_TARGET_Y)
				vertOffset = CAMERA_MIN_TARGET_Y;
		mCurrentTarget.y = vertOffset;
		mIsCameraChanged = true;
	}
	
	private void updateVertCameraByStep(float step)
	{
		if(isVerticalCameraActive())
		{
			// Divides by 2.5, so a step of 25 lowers vertOffset by 10.
			vertOffset -= step / CAMERA_TARGET_Y_OFFSET_COEF;
			updateVertCamera();
		}		
	}
	
	private void updateVertCameraByOffset(float offset)
	{
		if(isVerticalCameraActive())
		{			
			vertOffset -= (offset - mVertOffset1) / CAMERA_TARGET_Y_OFFSET_COEF;
			mVertOffset1 = offset;
			updateVertCamera();
		}		
	}
	
	private boolean isVerticalCameraActive()
	{
		// Blocked while a horizontal target is still settling under SEPARATE control. Otherwise
		// preview always allows it, and a live wallpaper needs active mode and non-fixed control.
		return !(mInProgress && mViewControl == CAMERA_VIEWCONTROL_SEPARATE) 
				&& (mIsPreview || !(mMode == CAMERA_MODE_STILL || mViewControl == CAMERA_VIEWCONTROL_FIXED));
	}
		
	private boolean mIsCameraChanged = false;
	public void update(float delta){		
		if(System.currentTimeMillis() - mLastTargetTime > 300)
			mInProgress = false;	
		if (mFlingTimer > 0)
		{
			// Cubic ease-out: alpha is 1 at the start of the fling and 0.125 halfway through.
			float alpha = mFlingTimer / FLING_TIME;
			alpha *= alpha * alpha;
			float s = mVelocityY * alpha * delta;
			updateVertCameraByStep(s);			
			mFlingTimer -= delta;
			if (mFlingTimer <= 0)
			{
				// The end of a fling ends the vertical drag and flags the caller to persist
				// vertOffset.
				mDraggedMode = NO_DRAG;
				isNeedToStoreVertOffset = true;
			}
		}	
		
		if(isSmooth)
			onSmooth(delta);		
		
		if(mIsCameraChanged){
			mIsCameraChanged = false;			
			// moving camera
			camera.position.set(mCurrentPosition);
	    	camera.lookAt(mCurrentTarget.x, mCurrentTarget.y, mCurrentTarget.z);
	    	camera.update();
		}
	}
	
	public void resize(int width, int height, boolean isPreview)
	{
		// Each resize builds a new camera and reapplies the stored position and target, clamped to
		// their ranges. mIsPreview is set before updateHorCamera so the centring rule sees it.
		camera	 = new PerspectiveCamera(mFov, width, height);
    	camera.up.set(mCameraUp);
    	camera.position.set(mCurrentPosition);
    	camera.lookAt(mCurrentTarget.x, mCurrentTarget.y, mCurrentTarget.z);
    	camera.near = 0.1f;
    	camera.far = 8000f;
    	camera.update();
    	mIsPreview = isPreview;
    	
    	if(mHorOffset > CAMERA_MAX_POSITION_X)
			mHorOffset = CAMERA_MAX_POSITION_X;
		else if(mHorOffset < CAMERA_MIN_POSITION_X)
			mHorOffset = CAMERA_MIN_POSITION_X;
    	
    	updateHorCamera(mHorOffset);  
    	
    	if(vertOffset > CAMERA_MAX_TARGET_Y)
			vertOffset = CAMERA_MAX_TARGET_Y;
		else if(vertOffset < CAMERA_MIN_TARGET_Y)
				vertOffset = CAMERA_MIN_TARGET_Y;
    	updateVertCamera();
    	
	}
	
	public boolean isAnimation()
	{
		// Also stays true through a fling, because only the fling's end or a new touch-down clears
		// DRAG_VERTICAL.
		return mInProgress || mDraggedMode == DRAG_VERTICAL;
	}
	
	public void onTouchDown(int x, int y)
	{
		mTouchDownX = x;
		mTouchDownY = y;
		
		// Each new touch makes onDrag classify the gesture again.
		mDraggedMode = NO_DRAG;
		
	}
	
    public void onDrag(float startX, float startY, float distanceX, float distanceY) {
    	if (mDraggedMode == NO_DRAG)
		{
			// The drag direction is decided once, when the finger has moved at least 10 px on
			// either axis from touch-down. Later calls skip this branch until the next touch-down.
			if (Math.abs(startX - mTouchDownX) >= NOT_DRAGGED_DISTANCE ||  
				Math.abs(startY - mTouchDownY) >= NOT_DRAGGED_DISTANCE)
			{
				double cosAngle;
				
				if(startX - mTouchDownX != 0 || startY - mTouchDownY != 0)
				{
					cosAngle = Utils.calculateCosAngle(NOT_DRAGGED_DISTANCE, 
							0, 
							startX - mTouchDownX, 
							startY - mTouchDownY);
				} else
				{
					cosAngle = 0;
				}

				// A cosine below 0.7 in magnitude counts as vertical. Vertical is also refused
				// while a SEPARATE horizontal move is in progress, and the gesture then counts as
				// horizontal.
				if ( Math.abs(cosAngle) < HORIZONTAL_ANGLE_COS && 
						!(mInProgress && mViewControl == CAMERA_VIEWCONTROL_SEPARATE))
				{								
					mDraggedMode = DRAG_VERTICAL;
					
					isStartSmooth = false;
					isSmooth = false;
					isStartDrag = false;
					
					// Clears the accumulated drag and the smoothing baseline, so smoothing for
					// this gesture starts from zero.
					mVertOffset1 = 0;
					mDragYOffset = 0;
					isVerticalScroll = false;
				} else
				{
					mDraggedMode = DRAG_HORIZONTAL;
				}
			}
		} else if (mDraggedMode == DRAG_VERTICAL)
		{			
			// With an ignore interval of 0, any nonzero distanceY counts as a scroll.
			isVerticalScroll = Math.abs(distanceY) > CAMERA_TARGET_Y_IGNORE_DRAG_INTERVAL;

			if (isVerticalScroll)
				mDragYOffset += distanceY;
			
			// After 50 px of accumulated movement, one smoothing phase starts per gesture. It
			// eases the target toward mDragYOffset over SMOOTH_TIME.
			if (CAMERA_TARGET_Y_SMOOTH_OFFSET <= Math.abs(mDragYOffset) && !isStartSmooth)
			{
				isStartSmooth = true;
				isSmooth = true;	
				
				mSmoothTimer = SMOOTH_TIME;
				mSmoothOffset = 0;
				mVelocityY = 1;				
			}
			
			// isStartDrag is set only when smoothing finishes, so after that each drag step moves
			// the target directly.
			if (isStartDrag && isVerticalScroll)
				updateVertCameraByStep(distanceY);
		}		
	}
    
    private void onSmooth(float delta)
    {    	     	 
    	// mVelocityY starts at 1 and rises by 0.01 each frame, so the timer runs down a little
    	// faster every frame.
    	mVelocityY += CAMERA_TARGET_Y_SMOOTH_VELOCITY_STEP;
    	
    	// The fraction of elapsed smoothing time scales the accumulated drag. For example, a drag
    	// of 60 with 0.25 of 0.5 s left gives 30, and the target then moves by the change since
    	// the previous frame.
    	mSmoothOffset = mDragYOffset * ((SMOOTH_TIME - mSmoothTimer) / SMOOTH_TIME);
    	updateVertCameraByOffset(mSmoothOffset);
    	mSmoothTimer -= mVelocityY * delta;   	
    	  	
    	if (mSmoothTimer <= 0)    	
    		onStopSmooth();    	
    }
    
    private void onStopSmooth()
    {
    	isSmooth = false;      
        isStartDrag = true;
    }

    /**
     * Starts the eased fling only after a vertical drag whose last move counted as a scroll. It
     * reuses mVelocityY, so any smoothing is cancelled.
     */
    public void onFling(float velocityX, float velocityY)
    {
    	if (mDraggedMode == DRAG_VERTICAL && isVerticalScroll)
		{
			mFlingTimer = FLING_TIME;			
			mVelocityY = -velocityY;
		}   	
    	isSmooth = false;    	    	
    }
}
