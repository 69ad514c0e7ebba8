/*
 * Holds a long-valued uniform; apply uploads it through glUniform1i after narrowing it to int.
 */
package app.gl.shader;

import android.opengl.GLES20;

import org.jetbrains.annotations.NotNull;

public class LongUniform implements Uniform {
    public final String name;
    public final long initial;
    public long value;
    public int location;

    public LongUniform(@NotNull String name, long initial) {
        this.name = name;
        this.initial = initial;
        value = initial;
        location = -1;
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public synchronized void apply() {
        // The cast keeps only the low 32 bits, so values outside the int range wrap around.
        GLES20.glUniform1i(location, (int) value);
    }
}
