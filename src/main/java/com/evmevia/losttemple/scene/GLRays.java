/*
 * Draws two ray objects, each spinning about a vertical axis through the same pivot but in
 * opposite directions at 0.6 degrees per unit of delta. Drawing uses additive blending with depth
 * testing off. Each rotation is removed afterwards by applying the inverse
 * translate-rotate-translate sequence, so the modelview matrix ends as it began. init must supply
 * both objects before draw.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLRays {

    private static final float ROTATION_VELOCITY = 0.6f;
    /**
     * Works out to 360 / 0.6 = 600, the time one full turn takes at this velocity.
     */
    private static final float ROTATION_TIME = 1.0f * (360f/ROTATION_VELOCITY);
    private static final Vector3 DIRECT_POSITION = new Vector3(0f, -0.5247f, 12.5f);
    private static final Vector3 REVERSE_POSITION = new Vector3(0f, -0.5247f, 12.5f);


    private GLSingleObject mDirect;
    private GLSingleObject mReverse;

    private float mDirectAngle = 0;
    private float mReverseAngle = 0;


    public void draw(GL10 gl, float delta){
        // GL_ONE, GL_ONE blending adds each ray's colour onto the scene. With depth testing off,
        // the rays neither hide nor get hidden by depth.
        gl.glEnable(GL10.GL_BLEND);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
        mDirectAngle += ROTATION_VELOCITY*delta;
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glTranslatef(DIRECT_POSITION.x, DIRECT_POSITION.y, DIRECT_POSITION.z);
        gl.glRotatef(mDirectAngle, 0, 1, 0f);
        gl.glTranslatef(-DIRECT_POSITION.x, -DIRECT_POSITION.y, -DIRECT_POSITION.z);
        mDirect.draw(gl);
        // Applying the inverse rotation about the pivot in reverse order undoes the transform
        // without pushing or popping the matrix.
        gl.glTranslatef(DIRECT_POSITION.x, DIRECT_POSITION.y, DIRECT_POSITION.z);
        gl.glRotatef(-mDirectAngle, 0, 1, 0f);
        gl.glTranslatef(-DIRECT_POSITION.x, -DIRECT_POSITION.y, -DIRECT_POSITION.z);
        mReverseAngle -= ROTATION_VELOCITY*delta;
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glTranslatef(REVERSE_POSITION.x, REVERSE_POSITION.y, REVERSE_POSITION.z);
        gl.glRotatef(mReverseAngle, 0, 1, 0f);
        gl.glTranslatef(-REVERSE_POSITION.x, -REVERSE_POSITION.y, -REVERSE_POSITION.z);
        mReverse.draw(gl);
        gl.glTranslatef(REVERSE_POSITION.x, REVERSE_POSITION.y, REVERSE_POSITION.z);
        gl.glRotatef(-mReverseAngle, 0, 1, 0f);
        gl.glTranslatef(-REVERSE_POSITION.x, -REVERSE_POSITION.y, -REVERSE_POSITION.z);
        // Restores standard alpha blending and depth testing, and leaves blending disabled,
        // whatever state the caller had before.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_BLEND);
    }

    public void init(GLSingleObject... objs){
        mDirect = objs[0];
        mReverse = objs[1];
    }
}
