/*
 * Reads the owner's surface and processor into locals once per run, so the null check and the
 * calls see the same objects. Buffers are swapped only after render, so the frame just drawn is
 * the one shown.
 */
package app.filter;

import app.core.action.FilterProcessor;
import app.gl.egl.EglSurface;

/**
 * The renderer's one queued frame: on the render thread, draws it into the EGL surface and shows
 * it. Does nothing before the surface and the processor exist.
 */
public final class RenderFinishTask implements Runnable {
    public final TextureRenderer owner;

    public RenderFinishTask(TextureRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EglSurface surface = owner.eglSurface;
        FilterProcessor renderer = owner.renderer;
        if (surface == null || renderer == null) {
            return;
        }
        surface.cancel();
        renderer.render(false);
        surface.swapBuffers();
    }
}
