// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.files;

import java.io.InputStream;

public abstract class FileHandle {
	/** Opens the file; a missing file throws a RuntimeException (e.g. GdxRuntimeException). */
	public abstract InputStream read();

	public abstract String path();
}
