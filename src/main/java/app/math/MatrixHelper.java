/*
 * Static wrappers that all work in place on a 16-float array at offset 0; the class cannot be
 * instantiated.
 */
package app.math;

import android.opengl.Matrix;

/**
 * 4x4 column-major matrix helpers on android.opengl.Matrix.
 */
public final class MatrixHelper {
    public static void setIdentity(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    public static void reset(float[] matrix) {
        setIdentity(matrix);
    }

    public static void translate(float[] matrix, float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
    }

    /**
     * A turn by a multiple of 180 degrees keeps width and height; a quarter turn swaps them.
     */
    public static boolean isUpright(int rotationDegrees) {
        // Java's % keeps the sign of the operand, so 90 and 270 give false, while 0, 180 and -180
        // give true.
        return rotationDegrees % 180 == 0;
    }

    private MatrixHelper() {
    }
}
