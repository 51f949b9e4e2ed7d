/*
 * Moves a value back and forth between mFrom and mTo and never stops on its own, reusing the
 * start, stop and velocity setup of GLTransformAnimation. Each act clamps at an end and reverses
 * direction, and no listener is called.
 */
package com.evmevia.losttemple.animation;

public class GLSeqTransformAnimation extends GLTransformAnimation {
    /**
     * Signed velocity currently applied per unit of delta; zero until the first act picks a
     * direction.
     */
    protected float mTransformVelocityStep;
    
    public GLSeqTransformAnimation(){
        super();
    }
    
    public GLSeqTransformAnimation(float from, float to, float time){
        super(from, to, time);
    }
    
    public GLSeqTransformAnimation(float from, float to, float def, float time) {
        super(from, to, def, time);
    }
    
    public void act(float delta) {
        if(mIsStarted){
            // The step is the signed velocity; each frame moves by it times that frame's delta.
            if(transform <= mFrom){
                transform = mFrom;
                mTransformVelocityStep = mTransformVelocity;
            }else if(transform >= mTo){
                transform = mTo;
                mTransformVelocityStep = -mTransformVelocity;
            }
            // Only reached when transform lies strictly between the ends on the first act, e.g.
            // after setTransform; starting at mFrom, the default, already picked
            // +mTransformVelocity above.
            if(mTransformVelocityStep == 0f && mFrom != mTo){
                if((float) Math.random() > 0.5f){
                    mTransformVelocityStep = mTransformVelocity;
                }else{
                    mTransformVelocityStep = -mTransformVelocity;
                }
            }
            transform += mTransformVelocityStep * delta;
        }
    }
}
