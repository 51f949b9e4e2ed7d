/*
 * Spins the sky object slowly about the vertical axis, 0.1875 degrees per unit of delta, and
 * undoes the rotation after drawing so the caller's matrix is unchanged. ROTATION_TIME works out
 * to 360 / 0.1875 = 1920.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLSky {

    private static final float ROTATION_VELOCITY = 0.1875f;
    private static final float ROTATION_TIME = 1.0f * (360f/ROTATION_VELOCITY);

    private GLSingleObject mObj;

    private float mAngle = 0;

    public void draw(GL10 gl, float delta){
        mAngle -= ROTATION_VELOCITY*delta;
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glRotatef(mAngle, 0, 1, 0);
        mObj.draw(gl);
        gl.glRotatef(-mAngle, 0, 1, 0);
    }

    public void init(GLSingleObject sky) {
        mObj = sky;
    }
}
