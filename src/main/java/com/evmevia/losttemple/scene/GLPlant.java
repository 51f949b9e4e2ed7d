/*
 * Animates a set of plant objects and draws them in a fixed order. Some plants morph their
 * vertices with a smooth vertex animation. Others, wrapped in RotationPlant, sway back and forth
 * around a pivot point. Two plants do both: their vertices are set first, then the RotationPlant
 * draw rotates them. init fills every field from one fixed-order array and must run before any
 * draw method. draw renders the main group, while the plant at index 4 and the replacement object
 * at index 11 are drawn only through drawIdolPlant and drawReplace.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.animation.GLSmoothSeqTransformAnimation;
import com.evmevia.losttemple.animation.vertex.GLSmoothSeqTransformVertexAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;
import com.evmevia.losttemple.structure.GLTransformObject;

public class GLPlant {

    private static final float MORFING_TIME = 1.5f;

    private static final float ROTATION_TIME_KUST_5 = 5f;

    /**
     * Each MIN angle is the negated MAX, so every sway swings evenly around 0 degrees, e.g. -6 to
     * 6 here.
     */
    private static final float MAX_ANGLE_KUST_5 = 6;
    private static final float MIN_ANGLE_KUST_5 = -MAX_ANGLE_KUST_5;

    private static final float ROTATION_TIME_FRONT = 5f;

    private static final float MAX_ANGLE_FRONT = 8;
    private static final float MIN_ANGLE_FRONT = -MAX_ANGLE_FRONT;

    private static final float ROTATION_TIME_BACK = 5.25f;

    private static final float MAX_ANGLE_BACK = 12;
    private static final float MIN_ANGLE_BACK = -MAX_ANGLE_BACK;

    private static final float ROTATION_TIME_TRAVA = 5f;

    private static final float MAX_ANGLE_TRAVA = 4;
    private static final float MIN_ANGLE_TRAVA = -MAX_ANGLE_TRAVA;

    private static final float ROTATION_TIME_TRAVA_1 = 10f;

    private static final float MAX_ANGLE_TRAVA_1 = 8;
    private static final float MIN_ANGLE_TRAVA_1 = -MAX_ANGLE_TRAVA_1;

    private static final float ROTATION_TIME_LOPUH_SMALL = 5f;

    private static final float MAX_ANGLE_LOPUH_SMALL = 4;
    private static final float MIN_ANGLE_LOPUH_SMALL = -MAX_ANGLE_LOPUH_SMALL;

    /**
     * Pivot points in model space that a swaying plant rotates around: the scene is moved to the
     * pivot, rotated, then moved back.
     */
    private final Vector3 KUST_2_POINT = new Vector3(4.549f, -3.111f, -4.568f);
    private final Vector3 KUST_3_POINT = new Vector3(4.454f, -2.780f, -5.920f);
    private final Vector3 LOPUH_1_POINT = new Vector3(-4.395f, -3.186f, -4.337f);

    private final Vector3 LOPUH_SMALL_POINT = new Vector3(-1.768f, -1.950f, -6.410f);

    private final Vector3 KUST_4_POINT = new Vector3(1.617f, -1.735f, -9.804f);
    private final Vector3 KUST_5_POINT = new Vector3(-0.487f, -2.327f, -5.305f);

    private final Vector3 TRAVA_POINT = new Vector3(0.273f, -3.329f, -3.406f);
    private final Vector3 TRAVA_1_POINT = new Vector3(-3.449f, -3.132f, -4.136f);
    private final Vector3 TRAVA_2_POINT = new Vector3(-2.422f, -1.812f, -10.071f);

    private GLTransformObject mKust1;
    private GLSmoothSeqTransformVertexAnimation mKust1Animation;

    private RotationPlant mKust2;
    private RotationPlant mKust3;
    private RotationPlant mKust5;

    private GLTransformObject mLopuh;
    private GLSmoothSeqTransformVertexAnimation mLopuhAnimation;
    private RotationPlant mLopuh1;
    private RotationPlant mLopuhSmall;
    private GLSmoothSeqTransformVertexAnimation mLopuhSmallAnimation;
    private RotationPlant mKust4;

    private RotationPlant mTrava;
    private GLSmoothSeqTransformVertexAnimation mTravaAnimation;
    private RotationPlant mTrava1;
    private RotationPlant mTrava2;

    private GLSingleObject mReplace;

    /**
     * Expects at least 12 objects in this exact order. Indexes 0, 5, 7 and 8 must be
     * GLTransformObject or the casts throw. The fractional arguments are start-angle coefficients
     * in ninths (0, 1/9, 2/9, 3/9, 4/9, 7/9, 8/9), so the plants begin at different points of
     * their swing rather than in step.
     */
    public void init(GLSingleObject... objs){
        mKust1 = (GLTransformObject) objs[0];
        mKust1Animation = new GLSmoothSeqTransformVertexAnimation(mKust1, MORFING_TIME);

        mKust2 = new RotationPlant(objs[1], KUST_2_POINT, 0,MIN_ANGLE_FRONT, MAX_ANGLE_FRONT, ROTATION_TIME_FRONT);
        // Start angle: -8 + (8 - (-8)) * 0.111 ≈ -6.22 degrees.
        mKust3 = new RotationPlant(objs[2], KUST_3_POINT, 0.111111111f,MIN_ANGLE_FRONT, MAX_ANGLE_FRONT, ROTATION_TIME_FRONT);
        mKust4 = new RotationPlant(objs[3], KUST_4_POINT, 0.222222222f,MIN_ANGLE_BACK, MAX_ANGLE_BACK, ROTATION_TIME_BACK);
        mKust5 = new RotationPlant(objs[4], KUST_5_POINT, 0.33333333f,MIN_ANGLE_KUST_5, MAX_ANGLE_KUST_5, ROTATION_TIME_KUST_5);

        mLopuh = (GLTransformObject) objs[5];
        mLopuhAnimation = new GLSmoothSeqTransformVertexAnimation(mLopuh, MORFING_TIME);
        mLopuh1 = new RotationPlant(objs[6], LOPUH_1_POINT, 0.444444444f,MIN_ANGLE_FRONT, MAX_ANGLE_FRONT, ROTATION_TIME_FRONT);

        mLopuhSmall = new RotationPlant(objs[7],LOPUH_SMALL_POINT,0f,MIN_ANGLE_LOPUH_SMALL,MAX_ANGLE_LOPUH_SMALL, ROTATION_TIME_LOPUH_SMALL);
        // This morph animation targets the same object mLopuhSmall rotates, so the object both
        // changes shape and sways.
        mLopuhSmallAnimation = new GLSmoothSeqTransformVertexAnimation((GLTransformObject)mLopuhSmall.getObj(),MORFING_TIME);

        mTrava = new RotationPlant(objs[8],TRAVA_POINT,0,MIN_ANGLE_TRAVA,MAX_ANGLE_TRAVA, ROTATION_TIME_TRAVA);
        mTravaAnimation = new GLSmoothSeqTransformVertexAnimation((GLTransformObject)mTrava.getObj(),MORFING_TIME);

        mTrava1 = new RotationPlant(objs[9],TRAVA_1_POINT,0.777777778f,MIN_ANGLE_TRAVA_1,MAX_ANGLE_TRAVA_1, ROTATION_TIME_TRAVA_1);
        mTrava2 = new RotationPlant(objs[10],TRAVA_2_POINT,0.888888889f,MIN_ANGLE_BACK,MAX_ANGLE_BACK, ROTATION_TIME_BACK);

        mReplace = objs[11];
    }

    /**
     * Kust1 and Lopuh only morph and leave the matrix untouched. Each RotationPlant draw ends with
     * cam.apply, which resets the matrix for the next plant. The isHor flag picks the sway axis:
     * true rotates about x, false about z.
     */
    public void draw(GL10 gl, Camera cam, float delta){
        mKust1Animation.update(delta);
        mKust1.setVertices(mKust1Animation.vertices);
        mKust1.draw(gl);
        mLopuhAnimation.update(delta);
        mLopuh.setVertices(mLopuhAnimation.vertices);
        mLopuh.draw(gl);
        mLopuhSmallAnimation.update(delta);
        ((GLTransformObject)mLopuhSmall.getObj()).setVertices(mLopuhSmallAnimation.vertices);
        // This x shift stays on the matrix only until the cam.apply at the end of mLopuhSmall's
        // draw, so it moves that plant alone.
        gl.glTranslatef(0.066f, 0, 0);
        mLopuhSmall.draw(gl, cam, delta, false);
        mTravaAnimation.update(delta);
        ((GLTransformObject)mTrava.getObj()).setVertices(mTravaAnimation.vertices);
        mTrava.draw(gl, cam, delta, false);

        mKust2.draw(gl, cam, delta, true);
        mKust3.draw(gl, cam, delta, true);
        mLopuh1.draw(gl, cam, delta, true);
        mKust4.draw(gl, cam, delta, false);

        mTrava1.draw(gl, cam, delta, false);
        mTrava2.draw(gl, cam, delta, false);
    }

    /**
     * Draws the object passed at index 11. draw never renders it.
     */
    public void drawReplace(GL10 gl){
        mReplace.draw(gl);
    }

    /**
     * Index 4 swings between -6 and 6 degrees about z. It is drawn here, not in draw.
     */
    public void drawIdolPlant(GL10 gl, Camera cam, float delta){
        mKust5.draw(gl, cam, delta,false);
    }

    /**
     * Sways one object around a pivot with a smooth angle animation that starts as soon as the
     * object is built.
     */
    class RotationPlant {
        private GLSingleObject mObj;
        private Vector3 mPoint;

        private GLSmoothSeqTransformAnimation mAnimation;

        public RotationPlant(GLSingleObject obj, Vector3 point, float startAngleCoef, float from, float to, float time){
            mObj = obj;
            mPoint = point;

            // The third argument is the start angle, placed a fraction of the way from one end of
            // the swing to the other. With from=-12, to=12 and coef 0.222 it is -12 + 24 * 0.222 ≈
            // -6.67.
            mAnimation = new GLSmoothSeqTransformAnimation(from,to, from + ((to - from) * startAngleCoef), time);
            mAnimation.start();
        }

        public void draw(GL10 gl, Camera cam, float delta, boolean isHor){
            // When isDraw is false, the animation does not advance and no rotation is applied, but
            // draw is still called on the object.
            if(mObj.isDraw()) {
                mAnimation.act(delta);
                gl.glTranslatef(mPoint.x, mPoint.y, mPoint.z);
                if (isHor) {
                    gl.glRotatef(mAnimation.transform, 1, 0, 0);
                } else {
                    gl.glRotatef(mAnimation.transform, 0, 0, 1);
                }
                gl.glTranslatef(-mPoint.x, -mPoint.y, -mPoint.z);
            }
            mObj.draw(gl);
            // Reapplies the camera to the GL context, dropping the pivot rotation and any earlier
            // translation before the next draw.
            cam.apply(gl);
        }

        public GLSingleObject getObj(){
            return mObj;
        }
    }

}
