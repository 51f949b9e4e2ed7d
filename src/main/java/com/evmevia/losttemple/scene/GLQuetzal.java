/*
 * Draws a bird body with a head that can move along short paths relative to the body, plus an
 * additive-blended glow that follows the head. Two chained animations share one
 * GLTransformAnimation, the current offset mPoint and the from/to endpoints. Starting one while
 * the other runs replaces its path and listener. draw advances whichever animation is active and
 * places the head and drawGlow's glow at mPoint. init must run before drawing. headOnClick is safe
 * to call before init, since it checks for a null head.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.losttemple.animation.GLTransformAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLQuetzal {
    public static final float TO_BACK_TIME = 0.4f;
    public static final float TO_FRONT_TIME = 0.1f;
    public static final float TO_CENTER_TIME = 1.0f;

    /**
     * Switch-motion durations. The small variants are half as long and travel to BACK_SMALL_POINT,
     * which is exactly half of BACK_POINT.
     */
    private static final float TO_SWITCH_BACK_TIME = 0.1f;
    private static final float TO_SWITCH_CENTER_TIME = 0.1f;
    private static final float TO_SWITCH_BACK_SMALL_TIME = 0.05f;
    private static final float TO_SWITCH_CENTER_SMALL_TIME = 0.05f;

    /**
     * How long a switch animation waits before it moves. The small switch has no wait.
     */
    public static final float SWITCH_DELAY_TIME = 0.9f;
    public static final float SWITCH_DELAY_SMALL_TIME = 0.0f;

    private final Vector3 CENTER_POINT = new Vector3(0f, 0f, 0f);
    private final Vector3 BACK_POINT = new Vector3(-0.047f, 0f, -0.043f);
    private final Vector3 FRONT_POINT = new Vector3(0.062f, 0f, 0.044f);

    private final Vector3 BACK_SMALL_POINT = new Vector3(-0.0235f, 0f, -0.0215f);

    private GLSingleObject mBody;
    private GLSingleObject mHead;
    private GLSingleObject mGlow;

    private GLTransformAnimation mAnimation;
    private Vector3 mPoint;
    private Vector3 mFromPoint;
    private Vector3 mToPoint;
    private float mDelayTimer;

    private boolean mIsAnimation;
    private boolean mIsSwitchAnimation;

    public GLQuetzal(){
        mPoint = new Vector3(CENTER_POINT);
        mAnimation = new GLTransformAnimation();
    }

    public void init(GLSingleObject... objs){
        mBody = objs[0];
        mHead = objs[1];
        mGlow = objs[2];
    }

    /**
     * The body is drawn at the origin. While an animation is active, each frame either counts down
     * the switch delay or advances the animation and interpolates mPoint linearly between
     * mFromPoint and mToPoint. For example, transform 0.5 from CENTER to BACK gives (-0.0235, 0,
     * -0.0215).
     */
    public void draw(GL10 gl, float delta){
        mBody.draw(gl);
        if(mIsAnimation || mIsSwitchAnimation) {
            // The delay applies only to the switch animation. At delta 0.016 the 0.9-second delay
            // lasts about 57 frames, and the frame on which it drops to zero or below still
            // doesn't advance the animation.
            if (mIsSwitchAnimation && mDelayTimer > 0) {
                mDelayTimer -= delta;
            }else {
                mAnimation.act(delta);
                mPoint.x = mFromPoint.x + (mToPoint.x - mFromPoint.x) * mAnimation.transform;
                mPoint.y = mFromPoint.y + (mToPoint.y - mFromPoint.y) * mAnimation.transform;
                mPoint.z = mFromPoint.z + (mToPoint.z - mFromPoint.z) * mAnimation.transform;
            }
        }
        // The translation is undone right after the head is drawn, so later drawing keeps the
        // original matrix.
        gl.glTranslatef(mPoint.x, mPoint.y, mPoint.z);
        mHead.draw(gl);
        gl.glTranslatef(-mPoint.x, -mPoint.y, -mPoint.z);
    }

    public void drawGlow(GL10 gl){
        // Additive blending for the glow. Afterwards the method restores standard alpha blending
        // and leaves blending disabled, which callers see as the resulting GL state.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        gl.glEnable(GL10.GL_BLEND);
        gl.glTranslatef(mPoint.x, mPoint.y, mPoint.z);
        mGlow.draw(gl);
        gl.glTranslatef(-mPoint.x, -mPoint.y, -mPoint.z);
        gl.glDisable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public boolean headOnClick(Ray ray){
        return mHead != null && mHead.hit(ray, null);
    }

    /**
     * Runs a three-step path, center to back in 0.4 s, back to front in 0.1 s, then front to
     * center in 1.0 s. Each completion listener snaps mPoint to the exact endpoint before starting
     * the next step and installing the next listener, so rounding at the end of a step does not
     * carry over.
     */
    public void startAnimation(){
        mIsAnimation = true;
        mPoint.set(CENTER_POINT);
        mFromPoint = CENTER_POINT;
        mToPoint = BACK_POINT;

        // The listener is set after start, so it must be in place before the animation next acts
        // and completes.
        mAnimation.start(0,1,TO_BACK_TIME);
        mAnimation.setListener(new GLTransformAnimation.Listener() {
            @Override
            public void onCompleted() {
                mPoint.set(BACK_POINT);
                mFromPoint = BACK_POINT;
                mToPoint = FRONT_POINT;
                mAnimation.start(0,1,TO_FRONT_TIME);
                mAnimation.setListener(new GLTransformAnimation.Listener() {
                    @Override
                    public void onCompleted() {
                        mPoint.set(FRONT_POINT);
                        mFromPoint = FRONT_POINT;
                        mToPoint = CENTER_POINT;
                        mAnimation.start(0,1,TO_CENTER_TIME);
                        mAnimation.setListener(new GLTransformAnimation.Listener() {
                            @Override
                            public void onCompleted() {
                                stopAnimation();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Snapping back to the center keeps the head aligned with the body once the flag stops the
     * interpolation in draw.
     */
    private void stopAnimation(){
        mPoint.set(CENTER_POINT);
        mIsAnimation = false;
    }

    public boolean isSwitchAnimation(){
        return mIsSwitchAnimation;
    }
    public boolean isAnimation(){
        return mIsAnimation;
    }

    /**
     * Moves the head from center to back and then back to center after the switch delay. The small
     * variant uses half the distance, half the step times and no delay. The flag and chosen
     * endpoint are captured as final locals, so the nested listeners reuse them.
     */
    public void startSwitchAnimation(final boolean isSmall) {
        mIsSwitchAnimation = true;

        final Vector3 backPoint = isSmall ? BACK_SMALL_POINT : BACK_POINT;

        mPoint.set(CENTER_POINT);
        mFromPoint = CENTER_POINT;
        mToPoint = backPoint;
        mDelayTimer = isSmall ? SWITCH_DELAY_SMALL_TIME :SWITCH_DELAY_TIME;

        mAnimation.start(0,1,isSmall ? TO_SWITCH_BACK_SMALL_TIME : TO_SWITCH_BACK_TIME);
        mAnimation.setListener(new GLTransformAnimation.Listener() {
            @Override
            public void onCompleted() {
                mPoint.set(backPoint);
                mFromPoint = backPoint;
                mToPoint = CENTER_POINT;
                mAnimation.start(0, 1, isSmall ? TO_SWITCH_CENTER_SMALL_TIME : TO_SWITCH_CENTER_TIME);
                mAnimation.setListener(new GLTransformAnimation.Listener() {
                    @Override
                    public void onCompleted() {
                        stopSwitchAnimation();
                    }
                });
            }
        });
    }

    /**
     * Public, so a caller can cancel a switch motion partway through. This re-centers the head,
     * but the shared animation and its listener are not reset.
     */
    public void stopSwitchAnimation(){
        mPoint.set(CENTER_POINT);
        mIsSwitchAnimation = false;
    }
}
