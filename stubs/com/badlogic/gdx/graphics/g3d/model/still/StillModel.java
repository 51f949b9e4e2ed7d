// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.model.still;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.materials.Material;

public class StillModel {
	public final StillSubMesh[] subMeshes;

	public StillModel(StillSubMesh... subMeshes) {
		this.subMeshes = subMeshes;
	}

	/** One draw call through Gdx.gl10 per sub-mesh. */
	public void render() {
		for (StillSubMesh subMesh : subMeshes) {
			Gdx.gl10.glDrawArrays(subMesh.primitiveType, 0, subMesh.mesh.getNumVertices());
		}
	}

	/** Gives every sub-mesh the material. */
	public void setMaterial(Material material) {
		for (StillSubMesh subMesh : subMeshes) {
			subMesh.material = material;
		}
	}

	/** Nothing to release; may be called more than once. */
	public void dispose() {
	}
}
