/*
 * Draws one animated bird at a given position: it shifts the modelview matrix, advances the bird's
 * vertex animation, loads the resulting vertices into the object, draws it and shifts back.
 */
package com.evmevia.losttemple.scene.bird;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector3;
import com.evmevia.losttemple.animation.vertex.GLSmoothSeqTransformVertexAnimation;
import com.evmevia.losttemple.structure.GLSingleObject;
import com.evmevia.losttemple.structure.GLTransformObject;

public class GLSingleBird {
	private static final float MORFING_TIME = 0.2f;
	
	private GLTransformObject mObj;
	
	public float pointPos;
	
	private GLSmoothSeqTransformVertexAnimation mAnimation;
	
	public GLSingleBird(GLSingleObject obj, int fromPoint) {
		// The object must be a GLTransformObject, or this cast throws.
		mObj = (GLTransformObject) obj;
		mAnimation = new GLSmoothSeqTransformVertexAnimation(mObj, fromPoint, MORFING_TIME);
	}
	
	public void draw(GL10 gl, Vector3 position, float deltaTime) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		gl.glTranslatef(position.x, position.y, position.z);
		
		mAnimation.update(deltaTime);
		
		// Vertices are set right before each draw because the object may be shared with other
		// birds.
		mObj.setVertices(mAnimation.vertices);
		
		mObj.draw(gl);
		
		// The reverse translation returns the modelview matrix to where it was, ready for the next
		// bird.
		gl.glTranslatef(-position.x, -position.y, -position.z);
	}
}
