/*
 * Keeps one light and one material as direct native-order float buffers and sends them to
 * fixed-function OpenGL ES 1.x lighting. The constructor sets defaults through the same setters
 * used at runtime. enable switches on lighting with GL_LIGHT0 and uploads each material property,
 * while updateEmission and updateAmbient change the stored values and resend only that one
 * property.
 */
package com.evmevia.losttemple;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GLLighting
{	
	class Light {

		public FloatBuffer diffuse = makeBuffer (4);
		public FloatBuffer ambient = makeBuffer (4);
		public FloatBuffer specular = makeBuffer (4);
		public FloatBuffer position = makeBuffer (4);

		public Light() {}
	
		public void setDiffuse(float[] rgba)
		{
			putArray(rgba, diffuse);
		}
		
		public void setAmbient(float[] rgba)
		{
			putArray(rgba, ambient);
		}
	
		public void setSpecular(float[] rgba)
		{
			putArray(rgba, specular);
		}
	
		public void setPosition(float[] xyz)
		{
			putArray(xyz, position);
		}
	}
	
	class Material	{

		public FloatBuffer diffuse = makeBuffer (4);
		public FloatBuffer ambient = makeBuffer (4);
		public FloatBuffer specular = makeBuffer (4);
		
		public FloatBuffer emission = makeBuffer (4);
		public float shininess;
		
		public Material() {}
		
	
		public void setDiffuse(float[] rgba)
		{
			putArray(rgba, diffuse);
		}
		
		public void setAmbient(float[] rgba)
		{
			putArray(rgba, ambient);
		}
	
		public void setSpecular(float[] rgba)
		{
			putArray(rgba, specular);
		}
	
		public void setEmission(float[] rgba)
		{
			putArray(rgba, emission);
		}
		
		public void setShininess(float s)
		{
			shininess = s;
		}
	}
	
	private Light mLight;
	private Material mMaterial;
	
	public GLLighting()
	{
		// Opaque black, reused as the default diffuse and specular for both light and material.
		float[] rgba = new float[] {0, 0, 0, 1};
		mLight = new Light();
		mLight.setDiffuse(rgba);
		mLight.setSpecular(rgba);
		
		mMaterial = new Material();
		mMaterial.setDiffuse(rgba);
		mMaterial.setSpecular(rgba);
		mMaterial.setShininess(0);
		// An emission of 100 gives r = 1, so the material starts with full white emission {1, 1,
		// 1, 1}.
		setEmission(100.0f);
		setAmbientColor(new Color(255, 255, 255, 1.0f));
	}
	
	public void setAmbientColor(Color c)
	{
		float[] ambient;
		
		if (c != null)
			ambient = new float[] {c.r, c.g, c.b, c.a};
		else
			ambient = new float[] {0, 0, 0, 1};
		
		mMaterial.setAmbient(ambient);
		mLight.setAmbient(ambient);
	}
	
	public void setEmission(float E)
	{
		float r;
		// E is read as a percentage: 50 becomes 0.5 per colour channel, with alpha fixed at 1.
		r = E / 100;
		float[] emission = new float[] {r, r, r, 1};
		mMaterial.setEmission(emission);
	}
	
	public void enable(GL10 gl)
	{
		gl.glDisable (GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_SMOOTH);
		
        // -- Lighting
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
	
		// The material is sent only here, so later changes reach GL only through the update
		// methods.
		setMaterial(gl, mMaterial, GL10.GL_FRONT_AND_BACK);
	}
	
	public void disable(GL10 gl)
	{
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_LIGHT0);
	}
	
	public void updateEmission(GL10 gl, float E)
	{
		
		setEmission(E);
	
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, mMaterial.emission);
	}
	
	public void updateAmbient(GL10 gl, Color c)
	{
		setAmbientColor(c);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, mLight.ambient);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, mMaterial.ambient);
	}
	
	private void setMaterial(GL10 gl, Material m, int side)
	{
		gl.glMaterialfv(side, GL10.GL_AMBIENT, m.ambient);
		gl.glMaterialfv(side, GL10.GL_DIFFUSE, m.diffuse);
		gl.glMaterialfv(side, GL10.GL_SPECULAR, m.specular);
		gl.glMaterialf(side, GL10.GL_SHININESS, m.shininess);
		gl.glMaterialfv(side, GL10.GL_EMISSION, m .emission);
	}
	
	private static FloatBuffer makeBuffer(int size) 
	{
		// Four bytes per float, so a size of 4 allocates 16 bytes; GL reads the data from a direct
		// buffer.
		ByteBuffer b = ByteBuffer.allocateDirect(size * 4);
		b.order(ByteOrder.nativeOrder());
		FloatBuffer buffer = b.asFloatBuffer();
		buffer.position(0);
		return buffer;
	}

	public static void putArray(float[] input, FloatBuffer buffer)
	{
		// clear resets position and limit, so an input longer than the buffer's capacity throws
		// BufferOverflowException.
		buffer.clear();
		buffer.put(input);
		// Rewinds the buffer so GL reads from its first element.
		buffer.position(0);
	}
	
}
