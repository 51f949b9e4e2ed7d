/*
 * Turns an object's interleaved vertex buffer into a set of unique moving vertices and writes
 * their positions back each frame. init walks the buffer eight floats at a time and merges buffer
 * vertices whose positions match an existing vertex. Each new vertex gets keyframe copies taken
 * from the same offsets in every transform vertex row, and mVerticeIndexes maps each buffer vertex
 * to its unique vertex. update lets subclasses move the unique vertices, then copies x, y and z
 * into the buffer, leaving normals and texture coordinates untouched; init runs again whenever the
 * object signals an update.
 */
package com.evmevia.losttemple.animation.vertex;

import com.evmevia.losttemple.structure.GLSingleObject;
import com.evmevia.losttemple.structure.GLTransformObject;

import java.util.ArrayList;

public abstract class GLTransformVertexAnimation {
    /**
     * Array returned by obj.getVertices(); update writes positions straight into it, and null
     * makes init's build and update do nothing.
     */
    public float[] vertices;
    /**
     * Unique vertices, in order of first appearance in the buffer.
     */
    protected ArrayList<GLVertex> mVerticeArray;
    /**
     * For each buffer vertex in order, the index of its unique vertex in mVerticeArray.
     */
    protected ArrayList<Integer> mVerticeIndexes;
    
    public GLTransformVertexAnimation(final GLTransformObject obj){
        // init calls the abstract createNewVertice before subclass constructors have run, so
        // subclass fields are still at their defaults when the vertices are made.
        init(obj);
        obj.setUpdateListener(new GLSingleObject.UpdateListener() {
            @Override
            public void update() {
                init(obj);
            }
        });
    }
    
    protected void init(GLTransformObject obj){
        vertices = obj.getVertices();
        
        if(mVerticeArray != null){
            mVerticeArray.clear();
        }
        mVerticeArray = new ArrayList<GLVertex>();
        
        if(mVerticeIndexes != null){
            mVerticeArray.clear();
        }
        mVerticeIndexes = new ArrayList<Integer>();
        
        if(vertices != null){
            // Each row is one keyframe laid out like vertices, so it must be at least as long; the
            // float at offset i is read from every row.
            float[][] transformVertices = obj.getTransformVertices();
            int transformVerticesSize = transformVertices.length;
            float[] transformX = new float[transformVerticesSize];
            float[] transformY = new float[transformVerticesSize];
            float[] transformZ = new float[transformVerticesSize];
            float[] transformNorX = new float[transformVerticesSize];
            float[] transformNorY = new float[transformVerticesSize];
            float[] transformNorZ = new float[transformVerticesSize];
            float[] transformTexX = new float[transformVerticesSize];
            float[] transformTexY = new float[transformVerticesSize];
                    
            // k counts the component within the current vertex, 1 to 8; lastVerticeConstNumber
            // starts at -1 so the first new unique vertex gets index 0.
            int k = 0, verticeConstNumber = -1, verticeNumber = 0, lastVerticeConstNumber = verticeConstNumber;
            float x = 0f, y = 0f, z = 0f, norX = 0f, norY = 0f, norZ = 0f, texX = 0f, texY;
            
            for (int i = 0; i < vertices.length; i++) {
                k++;

                if (k == 1) {
                    x = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformX[n] = transformVertices[n][i];
                    }
                } else if (k == 2) {
                    y = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformY[n] = transformVertices[n][i];
                    }
                } else if (k == 3) {
                    z = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformZ[n] = transformVertices[n][i];
                    }
                } else if (k == 4) {
                    norX = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformNorX[n] = transformVertices[n][i];
                    }
                } else if (k == 5) {
                    norY = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformNorY[n] = transformVertices[n][i];
                    }
                } else if (k == 6) {
                    norZ = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformNorZ[n] = transformVertices[n][i];
                    }
                } else if (k == 7) {
                    texX = vertices[i];
                    for(int n = 0; n < transformVerticesSize; n++){
                        transformTexX[n] = transformVertices[n][i];
                    }
                } else if (k == 8) {
                        texY = vertices[i];
                        
                        for(int n = 0; n < transformVerticesSize; n++){
                            transformTexY[n] = transformVertices[n][i];
                        }
                        
                        boolean isExist = false;
                        for (int j = 0; j < mVerticeArray.size(); j++) {
                            GLVertex v1 = mVerticeArray.get(j);
                            // Matching passes only the position, so buffer vertices with equal
                            // positions but different normals or texture coordinates share one
                            // moving vertex, which keeps the keyframes of the first one seen.
                            if (v1.contains(x, y, z)) {
                                isExist = true;
                                verticeConstNumber = j;
                                break;
                            }
                        }

                        if (!isExist) {
                            lastVerticeConstNumber++;
                            verticeConstNumber = lastVerticeConstNumber;
                            
                            GLVertex[] transformVertex = new GLVertex[transformVerticesSize];
                            for(int n = 0; n < transformVerticesSize; n++){
                                // Keyframe copies are fixed data, so their update does nothing.
                                transformVertex[n] = new GLVertex(transformX[n], transformY[n], transformZ[n], transformNorX[n], transformNorY[n], transformNorZ[n], transformTexX[n], transformTexY[n]){
                                        @Override
                                        public void update(float delta) {
                                        }       
                                };
                            }
                            
                            // The new index always equals the list size, so this appends.
                            mVerticeArray.add(verticeConstNumber, createNewVertice(x, y, z, norX, norY, norZ, texX, texY, transformVertex));
                        }
                    
                        // Example: if buffer vertex 2 repeats the position of vertex 0, the
                        // indexes become [0, 1, 0] and mVerticeArray holds two vertices.
                        mVerticeIndexes.add(verticeNumber, verticeConstNumber);
                        
                        verticeNumber++;
                        // Floats left over after the last full group of eight are read but never
                        // form a vertex.
                        k = 0;
                }
            }
        }
    }
    
    protected abstract GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX, float texY, GLVertex[] transformVertex);
    
    protected void updateVertices(float delta){
        if(vertices != null){
            for (GLVertex v : mVerticeArray) {  
                v.update(delta);
            }  
        }
    }
    
    public void update(float delta){
        if(vertices != null){
            updateVertices(delta);
            
            int verticeNumber = 0;
            int k = 0;
            // Buffer vertex 0 always creates unique vertex 0, so this is the mapped vertex for
            // index 0.
            GLVertex curVertice = mVerticeArray.get(0);
            for (int i = 0; i < vertices.length; i++) {
                k++;

                if (k == 1) {
                    vertices[i] = curVertice.x;
                } else if (k == 2) {
                    vertices[i] = curVertice.y;
                } else if (k == 3) {
                    vertices[i] = curVertice.z;
                } 

                // each vertex has 8 components
                if (k == 8) {
                    k = 0;
                    verticeNumber++;
                    // The bound check stops a lookup past the last buffer vertex after the final
                    // group.
                    if(verticeNumber < mVerticeIndexes.size()){
                        curVertice = mVerticeArray.get(mVerticeIndexes.get(verticeNumber));
                    }
                }
            }
        }    
    }
}
