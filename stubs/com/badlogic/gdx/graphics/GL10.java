// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/** OpenGL ES 1.x: the constants and calls this project and the stand-in classes use. */
public interface GL10 {
	int GL_POINTS = 0x0000;
	int GL_TRIANGLES = 0x0004;
	int GL_ONE = 1;
	int GL_SRC_ALPHA = 0x0302;
	int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
	int GL_ONE_MINUS_DST_COLOR = 0x0307;
	int GL_DEPTH_BUFFER_BIT = 0x0100;
	int GL_COLOR_BUFFER_BIT = 0x4000;
	int GL_FRONT_AND_BACK = 0x0408;
	int GL_LIGHTING = 0x0B50;
	int GL_DEPTH_TEST = 0x0B71;
	int GL_DITHER = 0x0BD0;
	int GL_BLEND = 0x0BE2;
	int GL_PERSPECTIVE_CORRECTION_HINT = 0x0C50;
	int GL_TEXTURE_2D = 0x0DE1;
	int GL_FASTEST = 0x1101;
	int GL_AMBIENT = 0x1200;
	int GL_DIFFUSE = 0x1201;
	int GL_SPECULAR = 0x1202;
	int GL_UNSIGNED_BYTE = 0x1401;
	int GL_EMISSION = 0x1600;
	int GL_SHININESS = 0x1601;
	int GL_MODELVIEW = 0x1700;
	int GL_PROJECTION = 0x1701;
	int GL_ALPHA = 0x1906;
	int GL_RGBA = 0x1908;
	int GL_SMOOTH = 0x1D01;
	int GL_LIGHT0 = 0x4000;

	void glBlendFunc(int sfactor, int dfactor);

	void glClear(int mask);

	void glDisable(int cap);

	void glDrawArrays(int mode, int first, int count);

	void glEnable(int cap);

	void glHint(int target, int mode);

	void glLightfv(int light, int pname, FloatBuffer params);

	void glLoadMatrixf(float[] m, int offset);

	void glMaterialf(int face, int pname, float param);

	void glMaterialfv(int face, int pname, FloatBuffer params);

	void glMatrixMode(int mode);

	void glPointSize(float size);

	void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels);

	void glRotatef(float angle, float x, float y, float z);

	void glScalef(float x, float y, float z);

	void glShadeModel(int mode);

	void glTranslatef(float x, float y, float z);

	void glViewport(int x, int y, int width, int height);
}
