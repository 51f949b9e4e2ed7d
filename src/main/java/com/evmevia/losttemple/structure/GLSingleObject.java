/*
 * Loads a still model from an internal file, draws it with a uniform scale and optional blending,
 * and copies position data from its first submesh for ray hit tests. A non-null mPath goes with a
 * loaded model and isDraw true; otherwise draw, the vertex accessors, setVertices and setMaterial
 * do nothing or return null. update swaps the model only for a new path, rebuilds materials from
 * the given textures and notifies every listener. dispose also notifies them. setClicked must
 * follow a load for hit to have anything to test.
 */
package com.evmevia.losttemple.structure;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.loaders.g3d.G3dLoader;
import com.badlogic.gdx.graphics.g3d.materials.Material;
import com.badlogic.gdx.graphics.g3d.materials.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.losttemple.GLIntersector;

import java.util.ArrayList;

public class GLSingleObject {
	protected boolean isDraw = false;
	protected String mPath;
	protected StillModel mModel;
	protected final ArrayList<Material> mMaterials;
	private ArrayList<UpdateListener> mUpdateListeners;
	/**
	 * Positions only (x, y, z per vertex) that hit tests against; null until setClicked or
	 * setClickedArea runs.
	 */
	protected float[] mClickedTriangles;
	protected long mDownloadTime;
	protected boolean mIsTransparent;
	private float mScale;
	
	public GLSingleObject(String path) {
		mPath = path;
		mMaterials = new ArrayList<Material>();
		mUpdateListeners = new ArrayList<GLSingleObject.UpdateListener>();
		
		if (mPath != null) {
			initModel(path);
		}
		
		mIsTransparent = false;
		mScale = 1.0f;
	}
	
	public void setUpdateListener(UpdateListener listener) {
		mUpdateListeners.add(listener);
	}
	
	public void setScale(float scale) {
		mScale = scale;
	}
	
	/**
	 * Acts only while mPath is set, so a second call does nothing. Listeners run after the model
	 * is released and dropped, so a later load does not release it again.
	 */
	public void dispose() {
		if (mPath != null) {
			mModel.dispose();
			mModel = null;
			isDraw = false;
			mPath = null;
			for (UpdateListener l: mUpdateListeners) {
				l.update();
			}
		}
	}
	
	protected void initModel(String path) {
		if (mModel != null) {
			mModel.dispose();
		}
		long time = System.currentTimeMillis();
		mModel = G3dLoader.loadStillModel(Gdx.files.internal(path));
		mDownloadTime = System.currentTimeMillis() - time;
		isDraw = true;
	}
	
	public boolean isDraw() {
		return isDraw;
	}
	
	public boolean update(String path, GLSingleTexture...textures) {
		boolean isUpdated = false;
		// An equal path, null matching null, leaves the model as it is and returns false, so
		// repeating the same path never reloads.
		if (!compare(path)) {
			mPath = path;
			initModel(path);
			setMaterial(textures);
			isUpdated = true;
			for (UpdateListener l: mUpdateListeners) {
				l.update();
			}
		}
		return isUpdated;
	}
	
	public long getDownloadTime() {
		return mDownloadTime;
	}
	
	public boolean compare(String path) {
		return (path != null) ? path.equals(mPath) : mPath == null; 
	}
	
	public void draw(GL10 gl) {
		if (isDraw) {
			if (mIsTransparent) {
				gl.glEnable(GL10.GL_BLEND);
			}
			// Applies the reciprocal after rendering to restore the matrix, e.g. 2 then 0.5, so
			// the scale must not be zero.
			gl.glScalef(mScale, mScale, mScale);
			mModel.render();
			gl.glScalef(1 / mScale, 1 / mScale, 1 / mScale);
			if (mIsTransparent) {
				gl.glDisable(GL10.GL_BLEND);
			}
		}
	}
	
	public interface UpdateListener {
		public void update();
	}
	
	public float[] getVertices() {
		return isDraw ? getVertices(mModel) : null;
	}
	
	public float[] getTriangles() {
		return isDraw ? getTriangles(mModel) : null;
	}
	
	public void setVertices(float[] vertices) {
		if (isDraw) {
			mModel.subMeshes[0].mesh.setVertices(vertices);
		}
	}
	
	protected String getSubName() {
		// Takes the text between the last '/' and the last '.', e.g. "models/rock.g3d" gives
		// "rock"; a path with no '.' makes substring throw.
		return isDraw ? mPath.substring(mPath.lastIndexOf("/") + 1, mPath.lastIndexOf(".")) : null;
	}
	
	public void setMaterial(GLSingleTexture...textures) {
		if (isDraw) {
			// Textures whose getTexture is null are skipped, and only the first material built is
			// set on the model; the rest stay in mMaterials.
			mMaterials.clear();
			mIsTransparent = false;
			String name = getSubName();
			Material material;
			for (GLSingleTexture texture: textures) {
				if (texture.getTexture() != null) {
					material = new Material(name,
					new TextureAttribute(texture.getTexture(), 0
					, name, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
					Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat));
				
					mMaterials.add(material);
					if (!mIsTransparent && texture.isTransparent()) {
						mIsTransparent = true;
					}
				}
			}
			if (mMaterials.size() > 0) {
				mModel.setMaterial(mMaterials.get(0));
			}
		}
	}
	
	public void setClickedArea(float[] area) {
		mClickedTriangles = area;
	}
	
	public void setClicked() {
		if (mModel != null) {
			setClickedArea(getTriangles());
		}
	}
	
	public boolean hit(Ray ray, Vector3 offset, Vector3 intersection) {
		boolean result = false;
		// With no triangles set the result is false, and a null offset is replaced by a zero
		// vector.
		if (mClickedTriangles != null) {
			result = GLIntersector.intersectRayTriangles(ray, mClickedTriangles
					, intersection, offset == null ? new Vector3() : offset);
		}
		return result;
	}
	
	public boolean hit(Ray ray, Vector3 offset) {
		return hit(ray, offset, null);
	}
	
	public static float[] getVertices(StillModel model) {
		Mesh mesh = model.subMeshes[0].mesh;
		// getVertexSize is in bytes, so dividing by 4 gives floats; e.g. 3 vertices of 32 bytes
		// give 24 floats.
		float[] vertices = new float[mesh.getNumVertices() * mesh.getVertexSize() / 4];
		mesh.getVertices(vertices);
		return vertices;
	}
	
	public static float[] getVertices(String objPath) {
		StillModel model = G3dLoader.loadStillModel(Gdx.files.internal(objPath));
		float[] v = getVertices(model);
		model.dispose();
		return v;
	}
	
	/**
	 * Treats every 8 floats as one vertex with position first and keeps floats 1 to 3 of each
	 * group; the first pass only counts them to size the array, e.g. 24 floats give 9.
	 */
	public static float[] getTriangles(StillModel model) {
		float[] vertices = getVertices(model);
		int offset = 0;
		int n = 0;
		for (int i = 0; i < vertices.length; i++) {
			offset++;
			if (offset == 1 || offset == 2 || offset == 3) {
				n++;
			}
			if (offset == 8) {
				offset = 0;
			}
		}
		float[] tr = new float[n];
		offset = 0;
		n = 0;
		for (int i = 0; i < vertices.length; i++) {
			offset++;
			if (offset == 1 || offset == 2 || offset == 3) {
				tr[n++] = vertices[i];
			}
			if (offset == 8) {
				offset = 0;
			}
		}
		
		return tr;
	}
	
	public static float[] getTriangles(String objPath) {
		StillModel model = G3dLoader.loadStillModel(Gdx.files.internal(objPath));
		float[] t = getTriangles(model);
		model.dispose();
		return t;
	}
}
