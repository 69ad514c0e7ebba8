/*
 * Holds a boolean shader uniform: locate looks up its location in a linked program, and apply
 * uploads the current value as an int, 1 for true and 0 for false.
 */
package app.gl.shader;

import android.opengl.GLES20;

import org.jetbrains.annotations.NotNull;

public class BooleanUniform implements Uniform {
    public final String name;
    public final boolean initial;
    public boolean value;
    public int location;

    public BooleanUniform(@NotNull String name, boolean initial) {
        this.name = name;
        this.initial = initial;
        value = initial;
        // Stays -1 until locate runs; GL ignores uniform uploads to location -1.
        location = -1;
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public synchronized void apply() {
        int value = this.value ? 1 : 0;
        GLES20.glUniform1i(location, value);
    }
}
