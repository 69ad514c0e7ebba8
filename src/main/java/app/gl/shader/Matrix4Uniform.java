/*
 * Holds a 4x4 matrix uniform: setMatrix copies a matrix into a lazily allocated array, and
 * uploadIfSet sends it with glUniformMatrix4fv once one is stored.
 */
package app.gl.shader;

import android.opengl.GLES20;

import org.jetbrains.annotations.NotNull;

public final class Matrix4Uniform implements LocationBindable {
    public float[] matrix;
    public final String name;
    public int location;

    public Matrix4Uniform(@NotNull String name) {
        this.name = name;
        location = -1;
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetUniformLocation(program, name);
    }

    public final void uploadIfSet() {
        float[] matrix = this.matrix;
        // Does nothing before setMatrix has run.
        if (matrix != null && matrix.length == 16) {
            uploadMatrix(matrix);
        }
    }

    public final void uploadMatrix(@NotNull float[] value) {

        if (value.length != 16) throw new IllegalStateException("matrix's size is not 16");

        // Transpose false: the array is read in column-major order, as android.opengl.Matrix
        // builds it.
        GLES20.glUniformMatrix4fv(location, 1, false, value, 0);
    }

    public final void setMatrix(@NotNull float[] value) {
        if (matrix == null) {
            matrix = new float[16];
        }

        // Copies exactly 16 floats; a shorter source throws from arraycopy.
        System.arraycopy(value, 0, matrix, 0, 16);
    }
}
