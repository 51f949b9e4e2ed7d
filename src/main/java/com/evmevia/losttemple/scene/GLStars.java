/*
 * Holds four star objects given to init in fixed order: green, purple, red, second red. drawBefore
 * renders purple and red, and drawAfter renders green and the second red, so a caller can place
 * the two pairs before and after other scene drawing.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.structure.GLSingleObject;

public class GLStars {

    private GLSingleObject mStarGreen;
    private GLSingleObject mStarPurple;
    private GLSingleObject mStarRed;
    private GLSingleObject mStarRed2;

    public void init(GLSingleObject... objs){
        mStarGreen = objs[0];
        mStarPurple = objs[1];
        mStarRed = objs[2];
        mStarRed2 = objs[3];
    }

    public void drawBefore(GL10 gl, float delta){
        mStarPurple.draw(gl);
        mStarRed.draw(gl);
    }

    public void drawAfter(GL10 gl, float delta){
        mStarGreen.draw(gl);
        mStarRed2.draw(gl);
    }
}
