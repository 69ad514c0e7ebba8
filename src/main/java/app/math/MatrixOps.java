package app.math;

import android.opengl.Matrix;

/**
 * 4x4 column-major matrix helpers on android.opengl.Matrix.
 */
public final class MatrixOps {
    public static void setIdentity(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    private MatrixOps() {
    }
}
