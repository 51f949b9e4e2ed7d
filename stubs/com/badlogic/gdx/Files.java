// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	/** A file among the application's internal assets. */
	FileHandle internal(String path);
}
