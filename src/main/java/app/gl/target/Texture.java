/*
 * A sampleable GL texture with a size, a coordinate transform and unit binding.
 */
package app.gl.target;

import org.jetbrains.annotations.NotNull;

public interface Texture {
    int getHeight();

    int getWidth();

    @NotNull
    float[] getTransform();

    void bindToUnit(int index);
}
