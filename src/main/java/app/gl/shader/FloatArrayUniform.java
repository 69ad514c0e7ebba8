/*
 * Holds a float vector uniform of one to four components, uploaded with the glUniformNfv call that
 * matches the array length once locate has found its location in a program.
 */
package app.gl.shader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import org.jetbrains.annotations.NotNull;

public class FloatArrayUniform implements Uniform {
    public final String name;
    public final float[] values;
    public int location;

    public FloatArrayUniform(@NotNull String name, @NotNull float... values) {
        this.name = name;
        // Keeps the caller's array itself, so later writes to it by the caller also change what
        // apply uploads.
        this.values = values;
        location = -1;
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetUniformLocation(program, name);
    }

    @Override
    public synchronized void apply() {

        int loc = location;

        // Skips the upload until locate has found the name in a linked program.
        if (loc == -1) return;

        // Lengths outside 1 to 4 match no case, so nothing is uploaded for them.
        switch (values.length) {
            case 1:
                GLES20.glUniform1fv(loc, 1, FloatBuffer.wrap(values));
                break;
            case 2:
                GLES20.glUniform2fv(loc, 1, FloatBuffer.wrap(values));
                break;
            case 3:
                GLES20.glUniform3fv(loc, 1, FloatBuffer.wrap(values));
                break;
            case 4:
                GLES20.glUniform4fv(loc, 1, FloatBuffer.wrap(values));
                break;
        }
    }

    public final synchronized void setComponent(int index, float value) {
        // The array length is fixed by the constructor; a negative index is not checked here and
        // fails with an array bounds exception.
        if (index >= values.length) throw new IllegalStateException("vararg size is wrong!");
        values[index] = value;
    }
}
