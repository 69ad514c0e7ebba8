/*
 * Factory contract producing a named, indexed FrameSource, optionally with mipmaps.
 */
package app.gl.hook;

import app.gl.target.FrameSource;

import org.jetbrains.annotations.NotNull;

public interface FrameBufferProvider {
    @NotNull
    FrameSource create(@NotNull String name, int idx, boolean mipmap);
}
