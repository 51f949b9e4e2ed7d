// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g3d.loaders.g3d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.badlogic.gdx.graphics.g3d.model.still.StillSubMesh;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads this project's plain text model format: blank lines and lines starting with '#' are
 * skipped; every other line is one vertex of 8 whitespace-separated floats, x y z nx ny nz u v,
 * and every 3 vertices form a triangle.
 */
public class G3dLoader {
	private static final int FLOATS_PER_VERTEX = 8;

	public static StillModel loadStillModel(FileHandle handle) {
		float[] vertices = new float[FLOATS_PER_VERTEX * 64];
		int count = 0;
		int lineNumber = 0;
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(handle.read(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lineNumber++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] values = line.split("\\s+");
				if (values.length != FLOATS_PER_VERTEX) {
					throw new GdxRuntimeException(handle.path() + ":" + lineNumber + ": expected "
							+ FLOATS_PER_VERTEX + " values, found " + values.length);
				}
				if (count + FLOATS_PER_VERTEX > vertices.length) {
					vertices = Arrays.copyOf(vertices, vertices.length * 2);
				}
				for (String value : values) {
					vertices[count++] = Float.parseFloat(value);
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't read model: " + handle.path(), e);
		} catch (NumberFormatException e) {
			throw new GdxRuntimeException(handle.path() + ":" + lineNumber + ": not a number", e);
		}
		if (count % (3 * FLOATS_PER_VERTEX) != 0) {
			throw new GdxRuntimeException(handle.path() + ": vertex count is not a multiple of 3");
		}
		Mesh mesh = new Mesh(FLOATS_PER_VERTEX * 4, Arrays.copyOf(vertices, count));
		return new StillModel(new StillSubMesh(mesh, GL10.GL_TRIANGLES));
	}
}
