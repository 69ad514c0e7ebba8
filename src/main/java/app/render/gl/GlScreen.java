/*
 * Clears the color and depth buffers of the current GL context; clearWithColor feeds clearSafe,
 * which passes the caller's color through only when AppGlobals.debugMode is set and otherwise
 * clears to opaque black.
 */
package app.render.gl;

import android.graphics.Color;
import android.opengl.GLES20;

import app.core2.AppGlobals;

public final class GlScreen {
    public static final void clear(float red, float green, float blue, float alpha) {
        GLES20.glClearColor(red, green, blue, alpha);
        // 16640 = GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT
        GLES20.glClear(16640);
    }

    public static final void clearSafe(float red, float green, float blue, float alpha) {
        if (AppGlobals.debugMode) {
            clear(red, green, blue, alpha);
        } else {
            clear(0.0f, 0.0f, 0.0f, 1.0f);
        }
    }

    public static final void clearWithColor(int color) {
        // Each 0–255 ARGB channel becomes a 0–1 float, so 0x80FF0000 gives red 1.0 and alpha
        // 128/255, about 0.502.
        clearSafe(((float) Color.red(color)) / 255.0f, ((float) Color.green(color)) / 255.0f, ((float) Color.blue(color)) / 255.0f, ((float) Color.alpha(color)) / 255.0f);
    }
}
