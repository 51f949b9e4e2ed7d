/*
 * A ping-pong animation like its parent, but with easing: for from below to, the value moves at
 * full speed through the middle, and within the outer tenth of the range at each end its speed
 * falls linearly to half on the way in and rises again on the way out. Unlike the parent,
 * mTransformVelocityStep here already includes delta. mDirection records which way the value
 * travels, so the easing bands know whether they are being entered or left.
 */
package com.evmevia.losttemple.animation;

public class GLSmoothSeqTransformAnimation extends GLSeqTransformAnimation{
    private static final float SMOOTH_COEF = 0.1f;
    private static final int DIRECTION_FROM_TO = 0;
    private static final int DIRECTION_TO_FROM = 1;
    protected float mTransformVelocityMin;
    /**
     * Starts at 0, i.e. DIRECTION_FROM_TO, until the first act sets it.
     */
    private int mDirection;
    private float mFromSmooth;
    private float mToSmooth;
    
    public GLSmoothSeqTransformAnimation(){
        super();
    }
    
    public GLSmoothSeqTransformAnimation(float from, float to, float time){
        super(from, to, time);
    }
    
    public GLSmoothSeqTransformAnimation(float from, float to, float def, float time) {
        super(from, to, def, time);
    }
    
    @Override
    protected void init(float from, float to, float def, float time) {
        super.init(from, to, def, time);
        // Band edges: for from 0 and to 1 they are 0.1 and 0.9.
        mFromSmooth = mFrom + (mTo-mFrom) * SMOOTH_COEF;
        mToSmooth = mTo - (mTo-mFrom) * SMOOTH_COEF;
        // Speed is raised by 5%, so with from 0, to 1 and time 1 the peak is 1.05 and the floor
        // set next is 0.525.
        mTransformVelocity += mTransformVelocity * (SMOOTH_COEF/2); 
        mTransformVelocityMin = mTransformVelocity/2f;
    }

    @Override
    public void act(float delta) {
        if(mIsStarted){
            if(mTransformVelocityStep == 0f && mFrom != mTo){
                if((float) Math.random() > 0.5f){
                    mTransformVelocityStep = mTransformVelocity * delta;
                    mDirection = DIRECTION_FROM_TO;
                }else{
                    mTransformVelocityStep = -mTransformVelocity * delta;
                    mDirection = DIRECTION_TO_FROM;
                }
            }
            
            if(transform <= mFrom){
                transform = mFrom;
                mTransformVelocityStep = mTransformVelocity * delta;
                mDirection = DIRECTION_FROM_TO;
            }else if(transform <= mFromSmooth){
                // coef is 0 at mFrom and 1 at mFromSmooth; in the example above, transform 0.05
                // gives coef 0.5 and speed 0.525 + 0.525 * 0.5 = 0.7875 in either direction.
                float coef = (transform - mFrom)/(mFromSmooth - mFrom);
                if(mDirection == DIRECTION_FROM_TO){
                    mTransformVelocityStep = (mTransformVelocityMin + (mTransformVelocity - mTransformVelocityMin) * coef) * delta;  
                }else if(mDirection == DIRECTION_TO_FROM){
                   mTransformVelocityStep = -(mTransformVelocity - (mTransformVelocity - mTransformVelocityMin) * (1f - coef)) * delta;  
                }
            }else if(transform >= mTo){
                transform = mTo;
                mTransformVelocityStep = -mTransformVelocity * delta;
                mDirection = DIRECTION_TO_FROM;
            }else if(transform >= mToSmooth){
                // Mirror of the lower band: speed is full at mToSmooth and at its minimum at mTo.
                float coef = (transform - mToSmooth)/(mTo - mToSmooth);
                if(mDirection == DIRECTION_TO_FROM){
                    mTransformVelocityStep = -(mTransformVelocityMin + (mTransformVelocity - mTransformVelocityMin) * (1f - coef)) * delta; 
                }else if(mDirection == DIRECTION_FROM_TO){
                    mTransformVelocityStep = (mTransformVelocity - (mTransformVelocity - mTransformVelocityMin) * coef) * delta;
                }    
            }else{
                if(mDirection == DIRECTION_TO_FROM){
                    mTransformVelocityStep = -mTransformVelocity * delta;  
                }else if(mDirection == DIRECTION_FROM_TO){
                    mTransformVelocityStep = mTransformVelocity * delta; 
                }  
            }
            transform += mTransformVelocityStep;
        }
    }
}
