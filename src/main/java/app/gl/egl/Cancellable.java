/*
 * A single-method interface; EglSurface implements it to make itself current.
 */
package app.gl.egl;

/**
 * Something whose pending work is taken over or stopped by cancel().
 */
public interface Cancellable {
    void cancel();
}
