/*
 * Draws to the window surface: begin sizes the viewport to the dimensions given at construction
 * and binds it, while end has nothing to undo.
 */
package app.gl.target;

import android.opengl.GLES20;

/**
 * frame target for screen, use default framebuffer (id: 0)
 */
public final class ScreenTarget implements Target2 {
    public final int width;
    public final int height;

    public ScreenTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void begin() {
        // The viewport comes from the constructor values, so a surface of another size needs a new
        // ScreenTarget.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void end() {
        // no-op
    }
}
