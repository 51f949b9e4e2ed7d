/*
 * Runs the same keyframe cycle as its parent, but each vertex rounds the corner at every keyframe
 * instead of turning sharply. For each keyframe in the range it builds a Catmull-Rom path from 80%
 * of the way along the previous-to-current segment to 20% of the way along the current-to-next
 * segment. The first 20% of a transition walks the second half of the from keyframe's path, the
 * last 20% walks the first half of the to keyframe's path, and the straight line is used in
 * between. Only ranges with more than two keyframes get paths.
 */
package com.evmevia.losttemple.animation.vertex;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.structure.GLTransformObject;

import java.util.List;

public class GLSmoothSeqTransformVertexAnimation extends GLSeqTransformVertexAnimation{
    public GLSmoothSeqTransformVertexAnimation(GLTransformObject obj, float morfingTime) {
        this(obj, 0, obj.getTransformVertices().length - 1, 0, morfingTime);
     }
     
     public GLSmoothSeqTransformVertexAnimation(GLTransformObject obj, int type, float morfingTime) {
         this(obj, 0, obj.getTransformVertices().length - 1, type, morfingTime);
     }
     
     public GLSmoothSeqTransformVertexAnimation(GLTransformObject obj, int start, int end, float morfingTime) {
         this(obj, start, end, 0, morfingTime);
      }
     
     public GLSmoothSeqTransformVertexAnimation(GLTransformObject obj, int start, int end, int type, float morfingTime) {
         super(obj, start, end, type, morfingTime);
         
         // The base constructor creates the vertices before this class's fields are set, while
         // mCount is still 0 and their init builds nothing, so their paths are built here once
         // mStart, mEnd and mCount exist; vertices rebuilt later by the object's update listener
         // already see these values in their own constructor.
         if(vertices != null){
             for (int i = 0; i < mVerticeArray.size(); i++) {  
                 SmoothSeqTransformVertex sV = ((SmoothSeqTransformVertex)mVerticeArray.get(i));                  
                 sV.init();
             }  
         }
     }
     
     protected GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex){
         return new SmoothSeqTransformVertex(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
     }
     
     class SmoothSeqTransformVertex extends GLTransformVertex{
         /**
          * Matches the 0.2 band width in update and the 0.2 and 0.8 fractions where each path ends
          * and starts.
          */
         private static final float SMOOTH_COEF = 0.2f;
         /**
          * One path per keyframe, indexed by offset from mStart like fromType and toType; null
          * when there are two or fewer keyframes.
          */
         private VertexSpline[] mVertexSplines;
         
         public SmoothSeqTransformVertex(float x, float  y,float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex) {
             super(x, y, z, norX, norY, norZ, texX, texY, transformVertex);
             init();
         }
         
         public void init(){
             if(mCount > 2){
                 mVertexSplines = new VertexSpline[mCount];
                 for(int i = mStart; i < mStart + mCount; i++){
                     GLVertex v = transformVertex[i];
                     GLVertex nextV, prevV;
                     // Neighbours come from the mStart..mEnd range, wrapping at both ends as the
                     // frame cycle does.
                     if(i < mEnd){
                         nextV = transformVertex[i + 1];
                     }else{
                         nextV = transformVertex[mStart];
                     }
                     
                     if(i > mStart){
                         prevV = transformVertex[i - 1];
                     }else{
                         prevV = transformVertex[mEnd];
                     }
                     
                     mVertexSplines[i - mStart] = new VertexSpline(v, nextV, prevV);  
                 }   
             }
         }
         
         @Override
         public void update(float delta) {
             int from = mStart + fromType;
             int to = mStart + toType;
             
             GLVertex fromVertex = transformVertex[from];
             GLVertex toVertex = transformVertex[to];
             
            if(progress <= SMOOTH_COEF && mVertexSplines != null){
                List<Vector3> trajectory = mVertexSplines[fromType].splineTrajectory;
                int trajectorySize = trajectory.size();
                // Maps progress 0..0.2 onto the path's second half: for a 20-point path, progress
                // 0 gives position 10, 0.2 gives 19 (the last point), and 0.1 gives 14.5, halfway
                // between points 14 and 15.
                float pointPos = (trajectorySize*0.5f) + ((progress/SMOOTH_COEF)*((trajectorySize*0.5f) - 1));
                int startPointPos = (int)pointPos;
                float deltaPos = pointPos - startPointPos;
                
                Vector3 startPoint = trajectory.get(startPointPos);
                
                Vector3 endPoint;
                // The last point has no neighbour, so it is held.
                if(startPointPos < (trajectorySize -1)){
                    endPoint = trajectory.get(startPointPos+1);
                }else{
                    endPoint = new Vector3(startPoint);
                }
                
                x = startPoint.x + (endPoint.x - startPoint.x)*deltaPos;
                y = startPoint.y + (endPoint.y - startPoint.y)*deltaPos;
                z = startPoint.z + (endPoint.z - startPoint.z)*deltaPos;
            }else if(progress >= (1f - SMOOTH_COEF) && mVertexSplines != null){
                List<Vector3> trajectory = mVertexSplines[toType].splineTrajectory;
                int trajectorySize = trajectory.size();
                // Maps progress 0.8..1 onto the first half of the to keyframe's path: with 20
                // points, 0.8 gives 0, 0.9 gives 4.5 and 1 gives 9.
                float pointPos = ((progress - (1f - SMOOTH_COEF))/SMOOTH_COEF)*((trajectorySize*0.5f) - 1);
                int startPointPos = (int)pointPos;
                float deltaPos = pointPos - startPointPos;
                
                Vector3 startPoint = trajectory.get(startPointPos);
                
                Vector3 endPoint;
                if(startPointPos < (trajectorySize -1)){
                    endPoint = trajectory.get(startPointPos+1);
                }else{
                    endPoint = new Vector3(startPoint);
                }
                
                x = startPoint.x + (endPoint.x - startPoint.x)*deltaPos;
                y = startPoint.y + (endPoint.y - startPoint.y)*deltaPos;
                z = startPoint.z + (endPoint.z - startPoint.z)*deltaPos;        
            }else{
                // toType is the next frame of the cycle, so this line meets the spline's end point
                // at progress 0.2 and its start point at 0.8, and the path stays continuous.
                x = fromVertex.defX + (toVertex.defX - fromVertex.defX) * progress;
                y = fromVertex.defY + (toVertex.defY - fromVertex.defY) * progress;
                z = fromVertex.defZ + (toVertex.defZ - fromVertex.defZ) * progress;
            }
         }
        
        class VertexSpline{
            /**
             * Passed to getPath, which samples the curve into the point list that update walks
             * through by index.
             */
            private static final int SPLINE_INTERVAL = 8;
            /**
             * Puts the outer control points 0.01 further along each segment than the path ends; a
             * Catmull-Rom curve passes only through its inner two points, so these only shape the
             * curve near its ends.
             */
            private static final float SPLINE_COEF_ADD = 0.01f;
            public List<Vector3> splineTrajectory;
            
            public VertexSpline(GLVertex v, GLVertex nextV, GLVertex prevV){
                Vector3 startSplinePoint = new Vector3();
                // Path start, 80% of the way from the previous keyframe to this one: previous x 0
                // and this x 10 give 8.
                startSplinePoint.x = prevV.defX + (v.defX - prevV.defX)*(1f - SMOOTH_COEF);
                startSplinePoint.y = prevV.defY + (v.defY - prevV.defY)*(1f - SMOOTH_COEF);
                startSplinePoint.z = prevV.defZ + (v.defZ - prevV.defZ)*(1f - SMOOTH_COEF);
                
                Vector3 addStartSplinePoint = new Vector3();
                addStartSplinePoint.x = prevV.defX + (v.defX - prevV.defX)*(1f - SMOOTH_COEF  - SPLINE_COEF_ADD);
                addStartSplinePoint.y = prevV.defY + (v.defY - prevV.defY)*(1f - SMOOTH_COEF  - SPLINE_COEF_ADD);
                addStartSplinePoint.z = prevV.defZ + (v.defZ - prevV.defZ)*(1f - SMOOTH_COEF  - SPLINE_COEF_ADD);
                
                Vector3 endSplinePoint = new Vector3();
                // Path end, 20% of the way on towards the next keyframe: this x 10 and next x 20
                // give 12.
                endSplinePoint.x = v.defX + (nextV.defX - v.defX)*SMOOTH_COEF;
                endSplinePoint.y = v.defY + (nextV.defY - v.defY)*SMOOTH_COEF;
                endSplinePoint.z = v.defZ + (nextV.defZ - v.defZ)*SMOOTH_COEF;
                
                Vector3 addEndSplinePoint = new Vector3();
                addEndSplinePoint.x = v.defX + (nextV.defX - v.defX)*(SMOOTH_COEF + SPLINE_COEF_ADD);
                addEndSplinePoint.y = v.defY + (nextV.defY - v.defY)*(SMOOTH_COEF + SPLINE_COEF_ADD);
                addEndSplinePoint.z = v.defZ + (nextV.defZ - v.defZ)*(SMOOTH_COEF + SPLINE_COEF_ADD);
                
                CatmullRomSpline spline = new CatmullRomSpline();
                // The control points go in the order outer, start, end, outer, so the curve
                // between the two inner points runs from the path start to the path end.
                spline.add(addStartSplinePoint);
                spline.add(startSplinePoint);
                spline.add(endSplinePoint);
                spline.add(addEndSplinePoint);
                
                splineTrajectory = spline.getPath(SPLINE_INTERVAL);
            }
        }
     }
}
