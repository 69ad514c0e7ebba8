/*
 * Supplies frame textures plus size, lifecycle hooks and release; get takes an offset each
 * implementation interprets.
 */
package app.gl.target;

import org.jetbrains.annotations.NotNull;

public interface FrameSource {
    void release();

    int getHeight();

    int getWidth();

    void onStart();

    void onEnd();

    @NotNull
    Texture get(int forward);
}
