/*
 * Base for vertices that move between their keyframe copies in transformVertex, one per keyframe
 * row; isOut tells whether cur has reached or passed to in the from-to direction, and is false
 * when from equals to.
 */
package com.evmevia.losttemple.animation.vertex;

public abstract class GLTransformVertex extends GLVertex {
    protected GLVertex[] transformVertex;
    
    public GLTransformVertex(float x, float  y,float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex) {
        super(x, y, z, norX, norY, norZ, texX, texY);
        this.transformVertex = transformVertex;
    }
    
    protected boolean isOut(float from, float to, float cur){
        if(to > from){
            return cur >= to;   
        }else if(from > to){
            return cur <= to;
        }else{
            return false;
        }
    }
}
