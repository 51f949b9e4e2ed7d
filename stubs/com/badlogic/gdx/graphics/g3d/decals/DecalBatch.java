// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.decals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import java.util.ArrayList;

/** Collects decals and draws them on flush, one quad (two triangles) each. */
public class DecalBatch {
	private final ArrayList<Decal> decals = new ArrayList<Decal>();
	private CameraGroupStrategy groupStrategy;

	public void setGroupStrategy(CameraGroupStrategy groupStrategy) {
		this.groupStrategy = groupStrategy;
	}

	public void add(Decal decal) {
		decals.add(decal);
	}

	/** Draws the decals added since the last flush through Gdx.gl10 and empties the batch. */
	public void flush() {
		for (int i = 0; i < decals.size(); i++) {
			Gdx.gl10.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
		}
		decals.clear();
	}

	public void dispose() {
		decals.clear();
	}
}
