/*
 * Creates a window surface for the given native window on an EglContext's display and config.
 * cancel binds the surface as current, swapBuffers presents a frame, and release unbinds and
 * destroys it.
 */
package app.gl.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * A window surface of an EglContext; cancel() makes it current on the calling thread.
 */
public final class EglSurface implements Cancellable {
    public final EglContext context;
    public final EGLSurface surface;

    public EglSurface(EglContext context, Object nativeWindow) {
        this.context = context;
        surface = EGL14.eglCreateWindowSurface(context.display, context.config, nativeWindow,
            new int[]{EGL14.EGL_NONE}, 0);
    }

    @Override
    public void cancel() {
        EGL14.eglMakeCurrent(context.display, surface, surface, context.context);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(context.display, surface);
    }

    public void release() {
        // Unbinding first leaves no current surface on the thread, and only the surface is
        // destroyed here, so the context and display stay usable.
        EGL14.eglMakeCurrent(context.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(context.display, surface);
    }
}
