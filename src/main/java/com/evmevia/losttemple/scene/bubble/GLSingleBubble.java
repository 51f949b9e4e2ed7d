/*
 * One bubble decal that rises at constant speed from a start point until it reaches TOP_BORDER_Y,
 * growing from a minimum to a maximum size while drifting in x and z and wobbling in x. Its size
 * range comes only from the two scale setters. update moves the decal and returns false when the
 * bubble should be dropped, and draw queues it facing the camera.
 */
package com.evmevia.losttemple.scene.bubble;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleTexture;

public class GLSingleBubble {
	
	private static final float MIN_SIZE = 0.01f;
	private static final float MAX_SIZE = 0.1f;
	
	private static final float VELOCITY = 0.2f;
	private static final float TOP_BORDER_Y = -0.15f;
	
	private static final float MAX_OFFSET_X = 0.005f;
	private static final float DEFAULT_DELAY_TIME_X = 0.125f;
	
	private static final float MIN_DEFAULT_OFFSET_X = -0.15f;
	private static final float MAX_DEFAULT_OFFSET_X = 0.15f;
	
	private static final float MIN_DEFAULT_OFFSET_Z = -0.1f;
	private static final float MAX_DEFAULT_OFFSET_Z = 0.1f;
	
	
	// part of the rise to TOP_BORDER_Y after which the bubble may keep a constant size
	private static final float CONST_SIZE_OFFSET_Y_KOEF = 0.1f;
	
	
	private static final int TO_RIGHT = 0;
	private static final int FROM_RIGHT = 1;
	
	private float mSize;
	private Texture mTexture;
	private Decal mDecal;
	private Vector3 mStartPosition;
	private Vector3 mPosition;
	private float mAddOffsetX;
	
	private float mDirection;
	private float mAddOffsetXVelocity;
	
	private float mStartDefaultOffsetX;
	private float mEndDefaultOffsetX;
	private float mStartDefaultOffsetZ;
	private float mEndDefaultOffsetZ;
	private float mStartSizeY;
	private float mEndSizeY;
	
	private float mMaxSize;
	private float mMinSize;
	private boolean mIsConstSize;
	private boolean mIsCheckConstSize;

	public GLSingleBubble(final GLSingleTexture texture, Vector3 start_position) {
		mSize = MIN_SIZE;
		
		init(texture);
		
		// When the texture is replaced, the decal is rebuilt at the current size, and its position
		// is restored on the next update.
		texture.setUpdateListener(new GLSingleTexture.UpdateListener() {
			@Override
			public void update() {
				init(texture);
			}
		});
		mStartPosition = new Vector3(start_position);
		

		mStartDefaultOffsetX = randDefaultOffsetX();
		// The x drift covers 0.15 leftward from a positive start and rightward otherwise: a start
		// of 0.1 ends at -0.05, and -0.12 ends at 0.03.
		if (mStartDefaultOffsetX > 0)
			mEndDefaultOffsetX = mStartDefaultOffsetX - MAX_DEFAULT_OFFSET_X;
		else 
			mEndDefaultOffsetX = mStartDefaultOffsetX + MAX_DEFAULT_OFFSET_X;
		
		mStartDefaultOffsetZ = randDefaultOffsetZ();
		mEndDefaultOffsetZ = randDefaultOffsetZ();
		
		mPosition = new Vector3(mStartPosition);
		
		mStartSizeY = mStartPosition.y;
		// Full size is reached at a random height between the midpoint of the rise and the top:
		// from y -3.179 the midpoint is -1.6645.
		float endSizeMaxY = (TOP_BORDER_Y + mStartSizeY)/2;
		mEndSizeY = (float) (Math.random() * (TOP_BORDER_Y - endSizeMaxY)) + endSizeMaxY;


		// 0.04 per second takes the wobble from 0 to 0.005 in 0.125 s and back, giving a 0.25 s
		// cycle.
		mAddOffsetXVelocity = MAX_OFFSET_X/DEFAULT_DELAY_TIME_X;
		mDirection = TO_RIGHT;
		
		mIsConstSize = false;
		mIsCheckConstSize = false;
	}
	
	private void init(GLSingleTexture texture) {
		mTexture = texture.getTexture();
		
		if (mTexture != null)
			mDecal = Decal.newDecal(mSize, mSize, new TextureRegion(mTexture), GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
	}
	
	public void draw(GL10 gl, Camera camera, DecalBatch decal_batch) {
		if (mTexture != null){
			mTexture.bind();
		
			mDecal.lookAt(camera.position, camera.up);
		
			decal_batch.add(mDecal);
		}
	}

	public boolean update(float delta) {
		boolean remove = false;
		
		// Without a texture the bubble neither moves nor expires.
		if (mTexture != null) {
			mPosition.y += VELOCITY * delta;
			
			if (!mIsCheckConstSize) {
				
				// Once the bubble has covered a tenth of its rise, a single 25% roll decides
				// whether its size freezes; from y -3.179 that is 0.3029 up, about 1.5 s.
				if (mPosition.y - mStartPosition.y > CONST_SIZE_OFFSET_Y_KOEF * (TOP_BORDER_Y - mStartPosition.y)) {
					mIsCheckConstSize = true;
					mIsConstSize = Math.random() < 0.25;
				}
			}
			
			
			// koef is 0 at the start and 1 at mEndSizeY and keeps growing above it, so the x and z
			// drifts extrapolate past their end values.
			float koef = (mPosition.y - mStartPosition.y)/(mEndSizeY - mStartPosition.y);
			

			// Growth stops for good once mMaxSize is reached, and above mEndSizeY koefSize is held
			// at 1.
			if (!mIsConstSize && mSize < mMaxSize) {
				float koefSize = koef;
				if (mPosition.y < mEndSizeY)
					koefSize = koef;
				else 
					koefSize = 1;
				
				mSize = mMinSize + (mMaxSize - mMinSize)*koefSize;
			
				mDecal.setDimensions(mSize, mSize);
			}
			
			float addOffsetZ = mStartDefaultOffsetZ + (mEndDefaultOffsetZ - mStartDefaultOffsetZ)*koef;
			mPosition.z = mStartPosition.z + addOffsetZ;
			
			
			float offsetX = mStartDefaultOffsetX + (mEndDefaultOffsetX - mStartDefaultOffsetX)*koef;
			
			if (mDirection == TO_RIGHT) {
				mAddOffsetX += mAddOffsetXVelocity * delta;
				if (mAddOffsetX >= MAX_OFFSET_X) {
					mAddOffsetX = MAX_OFFSET_X;
					mDirection = FROM_RIGHT;
				}
			} else if (mDirection == FROM_RIGHT) {
				mAddOffsetX -= mAddOffsetXVelocity * delta;
				if (mAddOffsetX <= 0) {
					mAddOffsetX = 0;
					mDirection = TO_RIGHT;
				}
			}
			
			mPosition.x = mStartPosition.x + offsetX + mAddOffsetX;
		
			mDecal.setPosition(mPosition.x, mPosition.y, mPosition.z);

			
			
			// the bubble is gone once it reaches the top border
			if (!(mPosition.y < TOP_BORDER_Y))
				remove = true;
		}
		
		return !remove;
	}

	public float getY() {
		return mPosition.y;
	}
	
	private float randDefaultOffsetX() {
		return MIN_DEFAULT_OFFSET_X + (float) (Math.random() * (MAX_DEFAULT_OFFSET_X - MIN_DEFAULT_OFFSET_X));
	}
	
	private float randDefaultOffsetZ() {
		return MIN_DEFAULT_OFFSET_Z + (float) (Math.random() * (MAX_DEFAULT_OFFSET_Z - MIN_DEFAULT_OFFSET_Z));
	}

	public void setMaxSizeScale(float scale) {
		mMaxSize = MAX_SIZE * scale;
	}
	
	public void setMinSizeScale(float scale) {
		mMinSize = MIN_SIZE * scale;
		// Raising mSize to the new minimum matters when the size freezes before the first growth
		// step.
		if (mSize < mMinSize)
			mSize = mMinSize;
	}
}
