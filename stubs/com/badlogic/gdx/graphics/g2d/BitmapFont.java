// Stand-in for libGDX (stubs/): only what this project calls.
package com.badlogic.gdx.graphics.g2d;

/** Only used as a field type. */
public class BitmapFont {
}
