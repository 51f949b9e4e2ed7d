/*
 * Drives the single float transform linearly from mFrom to mTo as act is fed frame deltas,
 * clamping at mTo, stopping and then notifying the listener once per run. The start overloads with
 * arguments re-run init and then run, while plain start resumes with the current values.
 * Subclasses reuse init and these fields through their own act.
 */
package com.evmevia.losttemple.animation;

public class GLTransformAnimation {
    public static interface Listener{
        public void onCompleted();
    }
    
    protected boolean mIsStarted;
    protected float mTransformVelocity;
    protected float mFrom;
    protected float mTo;
    public float transform;
    protected Listener mListener;
    
    public GLTransformAnimation(){
        init(0f, 1f, 0f, 1f);
        mIsStarted = false;
    }
    
    public GLTransformAnimation(float from, float to, float time){
        init(from, to, from, time);
        mIsStarted = false;
    }
    
    public GLTransformAnimation(float from, float to, float def, float time) {
        init(from, to, def, time);
        mIsStarted = false;
    }
    
    /**
     * Called from the constructors, so overrides run before subclass fields are set up. Velocity
     * is range over time, e.g. from 2 to 4 in 0.5 gives 4 per unit of delta, and it is negative
     * when to is below from.
     */
    protected void init(float from, float to, float def, float time){
        mFrom = from;
        mTo = to;
        mTransformVelocity = (mTo - mFrom)/time;
        transform = def;
    }
    
    public void act(float delta) {
        if(mIsStarted){
            transform += mTransformVelocity * delta;
            // When from equals to, the first act completes it.
            if((mTo >= mFrom && transform >= mTo) || (mTo < mFrom && transform <= mTo)){
                transform = mTo;
                // Stopping before the callback lets the listener call start again and leave the
                // animation running.
                stop();
                if(mListener != null){
                    mListener.onCompleted();
                }
            }
        }
    }
    
    public void setListener(Listener listener){
        mListener = listener;
    }
    
    public boolean isRunning(){
        return mIsStarted;
    }
    
    public void stop(){
        mIsStarted = false;
    }
    
    public void start(){
        mIsStarted = true;
    }
    
    public void start(float from, float to, float time){
        start(from, to, from, time);
    }
    
    public void start(float from, float to, float def, float time){
        init(from, to, def, time);
        mIsStarted = true;
    }
    
    public void setTransform(float t){
        transform = t;
    }
}
