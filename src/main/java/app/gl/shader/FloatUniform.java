/*
 * Holds a float uniform with an optional easing: setValue stores a raw value under the object's
 * lock, and apply uploads it, passed through the easing when one is set.
 */
package app.gl.shader;

import android.opengl.GLES20;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FloatUniform implements Uniform {
    public final String name;
    public final float initial;
    public final Easing easing;
    public float value;
    public int location;

    public FloatUniform(@NotNull String name, float initial, @Nullable Easing easing) {
        this.name = name;
        this.initial = initial;
        this.easing = easing;
        value = initial;
        location = -1;
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public synchronized void apply() {
        // Easing runs on every upload; the stored value stays raw.
        GLES20.glUniform1f(location, easing != null ? easing.ease(value) : value);
    }

    /**
     * Compares exactly against the constructor value, with no tolerance and without the lock.
     */
    public boolean isChanged() {
        return initial != value;
    }

    public final synchronized void setValue(float value) {
        this.value = value;
    }
}
