package app.render.gl;

import app.math.MatrixOps;

import java.util.Objects;

import kotlin.jvm.JvmStatic;

import m.d;
import m.q.c.r_2;
import m.q.c.w;
import m.u.h_2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the shared projection matrices, built lazily on first use, and an identity matrix factory.
 */
public final class MatrixUtils {
    public static final h_2[] $$delegatedProperties;
    public static final MatrixUtils INSTANCE = new MatrixUtils();
    @NotNull
    public static final d orthographic$delegate = k.a.f0.a.T(OrthoMatrixFactory.INSTANCE);
    @NotNull
    public static final d upsideDown$delegate = k.a.f0.a.T(OrthoMatrixFactory.UPSIDE_DOWN);

    static {
        // Property descriptors for the two delegated properties, in the order they are declared.
        h_2[] properties = new h_2[2];
        r_2 orthographicProperty = new r_2(w.a(MatrixUtils.class), "orthographic", "getOrthographic$common_release()[F");
        Objects.requireNonNull(w.a);
        properties[0] = orthographicProperty;
        properties[1] = new r_2(w.a(MatrixUtils.class), "upsideDown", "getUpsideDown$common_release()[F");
        $$delegatedProperties = properties;
    }

    /**
     * Returns a new 4x4 column-major identity matrix on each call, so the caller may modify it.
     */
    @JvmStatic
    @NotNull
    public static final float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        MatrixOps.setIdentity(matrix);
        return matrix;
    }
}
