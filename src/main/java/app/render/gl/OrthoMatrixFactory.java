package app.render.gl;

import android.opengl.Matrix;

import kotlin.jvm.internal.Lambda;

/**
 * Lazy initializer for the two orthographic projections; index picks which one.
 */
public final class OrthoMatrixFactory extends Lambda<float[]> implements kotlin.jvm.functions.Function0<float[]> {
    public static final OrthoMatrixFactory INSTANCE = new OrthoMatrixFactory(0);
    public static final OrthoMatrixFactory UPSIDE_DOWN = new OrthoMatrixFactory(1);
    public final int index;

    public OrthoMatrixFactory(int index) {
        super(0);
        this.index = index;
    }

    // Index 0 builds the regular projection, index 1 the one with bottom and top swapped
    @Override
    public final float[] invoke() {
        switch (this.index) {
            case 0:
                float[] orthographic = new float[16];
                // Maps the [-1,1] cube to itself, so this is the identity projection.
                Matrix.orthoM(orthographic, 0, -1.0f, 1.0f, -1.0f, 1.0f, -1.0f, 1.0f);
                return orthographic;
            case 1:
                float[] upsideDown = new float[16];
                // Bottom 1 and top 0 flip the y axis and shift it: y=0 maps to 1 and y=1 to -1.
                Matrix.orthoM(upsideDown, 0, -1.0f, 1.0f, 1.0f, 0.0f, -1.0f, 1.0f);
                return upsideDown;
            default:
                // Any other index throws.
                throw null;
        }
    }
}
