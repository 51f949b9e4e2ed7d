/*
 * Morphs each unique vertex through a cycle of keyframes, rows mStart..mEnd of the object's
 * transform vertices, one pair at a time. updateVertices advances a shared timer and progress, and
 * each SeqTransformVertex reads fromType, toType and progress from the outer instance to
 * interpolate its keyframe copies linearly. When the timer runs out the pair steps forward,
 * wrapping from the last keyframe back to the first.
 */
package com.evmevia.losttemple.animation.vertex;

import com.evmevia.losttemple.structure.GLTransformObject;

public class GLSeqTransformVertexAnimation extends GLTransformVertexAnimation{
    protected float mAnimationTimer;
    protected int mStart;
    protected int mEnd;
    protected int mCount;
    public int fromType;
    public int toType;
    protected float mMorfingTime;
    public float progress;
    
    public GLSeqTransformVertexAnimation(GLTransformObject obj, float morfingTime) {
       this(obj, 0, obj.getTransformVertices().length - 1, 0, morfingTime);
    }
    
    public GLSeqTransformVertexAnimation(GLTransformObject obj, int type, float morfingTime) {
        this(obj, 0, obj.getTransformVertices().length - 1, type, morfingTime);
    }
    
    public GLSeqTransformVertexAnimation(GLTransformObject obj, int start, int end,  float morfingTime) {
        this(obj, start, end, 0, morfingTime);
     }
    
    public GLSeqTransformVertexAnimation(GLTransformObject obj, int start, int end, int type, float morfingTime) {
        super(obj);
       
        mMorfingTime = morfingTime;
        mStart = start;
        // mEnd is clamped to the last keyframe row, e.g. rows 0..3 with end 9 give mEnd 3 and
        // mCount 4.
        mEnd = Math.min(end, obj.getTransformVertices().length - 1);
        mCount = mEnd - mStart + 1;
        
        setType(type);
    }
    
    public void setType(int type){
        // Types are offsets within the range; with mCount 4, type 3 gives the pair 3 to 0, and
        // type 7 is clamped to 3.
        fromType = Math.min(type, mCount - 1);
        if(fromType < (mCount - 1)){
            toType = fromType + 1;
        }else{
            toType = 0;
        }
        progress = 0f;
        mAnimationTimer = mMorfingTime;
    }
    
    protected GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex){
        return new SeqTransformVertex(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
    }
    
    protected void updateVertices(float delta){
        if(vertices != null){
            mAnimationTimer -= delta;
            // Progress runs from 0 to 1 as the timer drains; once the timer expires, setType
            // resets progress to 0 before the vertices update, so that frame starts the next pair
            // at progress 0 and any overshoot is dropped.
            progress = 1f - (mAnimationTimer/mMorfingTime);
            
            if(mAnimationTimer <= 0f){
                setType(toType);
            }
            for(int i = 0; i < mVerticeArray.size(); i++){
                GLVertex v = mVerticeArray.get(i);
                v.update(delta);
            }
        }
    }
    
    class SeqTransformVertex extends GLTransformVertex{

        public SeqTransformVertex(float x, float  y,float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex) {
            super(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
        }

        @Override
        public void update(float delta) {
            GLVertex fromVertex = transformVertex[mStart + fromType];
            GLVertex toVertex = transformVertex[mStart + toType];  
            
            x = fromVertex.defX + (toVertex.defX - fromVertex.defX) * progress;
            y = fromVertex.defY + (toVertex.defY - fromVertex.defY) * progress;
            z = fromVertex.defZ + (toVertex.defZ - fromVertex.defZ) * progress;
        }        
    }
}
