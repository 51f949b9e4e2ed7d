/*
 * Turns a flat float array of 8-value vertices (position, normal, texture) into one shared
 * GLVertex per distinct position, plus an index list that maps each array vertex to its shared
 * vertex. update first lets every shared vertex update itself. It then copies their current x, y
 * and z back into the stored array, leaving normals and texture values untouched. init runs again
 * whenever the object reports new vertices.
 */
package com.evmevia.losttemple.animation.vertex;

import com.evmevia.losttemple.structure.GLSingleObject;

import java.util.ArrayList;

/**
 * Animate vertices of GLSingleObject
 */
public abstract class GLVertexAnimation {
    /**
     * Current vertices of the animated {@link GLSingleObject}, 8 floats per vertex
     * (position, normal, texture coordinates)
     */
    public float[] vertices;

    /**
     * One entry per distinct position, in order of first appearance.
     */
    protected ArrayList<GLVertex> mVerticeArray;
    /**
     * One entry per 8-float vertex in vertices, holding the index of its shared vertex in
     * mVerticeArray.
     */
    protected ArrayList<Integer> mVerticeIndexes;

    /**
	 * Creates animation for {@link GLSingleObject}
	 * @param obj data source
	 */
	public GLVertexAnimation(final GLSingleObject obj) {
		init(obj.getVertices());
		// Rebuilds both lists on each object update, so the indexes follow the current array.
		obj.setUpdateListener(new GLSingleObject.UpdateListener() {
			@Override
			public void update() {
				init(obj.getVertices());
			}
		});
	}
	
	public void init(float[] vertices) {
		this.vertices = vertices;
		mVerticeArray = new ArrayList<GLVertex>();
		mVerticeIndexes = new ArrayList<Integer>();
		
		if (vertices != null) {
			int k = 0;
			int verticeNumber = 0;
			
			// Starts at -1 so the first new shared vertex gets index 0.
			int verticeConstNumber = -1;
			int lastVerticeConstNumber = verticeConstNumber;
			
			float x = 0;
			float y = 0;
			float z = 0;
			
			float norX = 0;
			float norY = 0;
			float norZ = 0;
			
			float texX = 0;
			float texY = 0;
			
			// k counts 1 to 8 within each vertex; a trailing group of fewer than 8 floats never
			// reaches k == 8 and adds no vertex.
			for(int i = 0; i < vertices.length; i++) {
				k++;
				
				if (k == 1) {
					x = vertices[i];
				}
				else if (k == 2) {
					y = vertices[i];
				}
				else if (k == 3) {
					z = vertices[i];
				}
				else if (k == 4) {
					norX = vertices[i];
				}
				else if (k == 5) {
					norY = vertices[i];
				}
				else if (k == 6) {
					norZ = vertices[i];
				}
				
				else if (k == 7) {
					texX = vertices[i];
				}
				else if (k == 8) {
					texY = vertices[i];
					
					// vertices sharing a position are merged into one animated vertex
					boolean isExist = false;
					for(int j = 0; j < mVerticeArray.size(); j++) {
						GLVertex v = mVerticeArray.get(j);
						if (v.contains(x, y, z)) {
							isExist = true;
							
							verticeConstNumber = j;
							break;
						}
					}
					
					if (!isExist) {
						lastVerticeConstNumber++;
						verticeConstNumber = lastVerticeConstNumber;
						mVerticeArray.add(verticeConstNumber, createNewVertice(x, y, z, norX, norY, norZ, texX, texY));
					}
					
					// Example: positions A, B, A give mVerticeArray [A, B] and mVerticeIndexes [0,
					// 1, 0].
					mVerticeIndexes.add(verticeNumber, verticeConstNumber);
					verticeNumber++;
					k = 0;
				}
			}
		}
	}
	
	protected abstract GLVertex createNewVertice(float x, float y, float z, float norX, float norY, float norZ, float texX,
            float texY);
	
	protected void updateVertices(float currentTime) {
		if (vertices != null) {
			for(GLVertex v : mVerticeArray) {
				v.update(currentTime);
			}
		}
	}

    /**
     * Updates the animated vertices and writes their positions back into {@link #vertices}
     * @param currentTime value passed to each vertex update
     */
	public void update(float currentTime) {
		if (vertices != null) {
			updateVertices(currentTime);
			
			int verticeNumber = 0;
			int k = 0;
			
			// The first array vertex always maps to shared index 0, since it is the first one
			// added.
			GLVertex curVertice = mVerticeArray.get(0);
			
			for(int i = 0; i < vertices.length; i++) {
				k++;
				
				if (k == 1) {
					vertices[i] = curVertice.x;
				}
				else if (k == 2) {
					vertices[i] = curVertice.y;
				}
				else if (k == 3) {
					vertices[i] = curVertice.z;
				}
				
				// After each 8th float, moves to the shared vertex of the next array vertex; the
				// size check avoids looking up past the last one.
				if (k == 8) {
					k = 0;
					verticeNumber++;
					if (verticeNumber < mVerticeIndexes.size()) {
						curVertice = mVerticeArray.get(mVerticeIndexes.get(verticeNumber));
					}
				}
			}
		}
	}
}
