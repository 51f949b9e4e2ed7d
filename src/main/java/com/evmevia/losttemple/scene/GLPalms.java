/*
 * Morphs one transform object's vertices over time and draws it each frame. init must run before
 * draw. Each draw advances the vertex animation by the frame delta, copies its current vertices
 * into the object, then renders the object.
 */
package com.evmevia.losttemple.scene;

import com.badlogic.gdx.graphics.GL10;
import com.evmevia.losttemple.animation.vertex.GLSmoothSeqTransformVertexAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;
import com.evmevia.losttemple.structure.GLTransformObject;

public class GLPalms {

    private static final float MORFING_TIME = 0.8f;

    private GLTransformObject mObj;

    private GLSmoothSeqTransformVertexAnimation mAnimation;


    public void init(GLSingleObject obj){
        // The cast throws ClassCastException if the object passed in is not a GLTransformObject.
        mObj = (GLTransformObject) obj;
        mAnimation = new GLSmoothSeqTransformVertexAnimation(mObj, 0, MORFING_TIME);
    }

    public void draw(GL10 gl, float delta){
        mAnimation.update(delta);
        mObj.setVertices(mAnimation.vertices);
        mObj.draw(gl);
    }
}
