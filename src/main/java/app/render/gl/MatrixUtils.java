/*
 * Holds two 4x4 projection matrices, regular and upside-down, that OrthoMatrixFactory builds
 * lazily. Each is created on first access and cached after that. Also provides a factory for fresh
 * identity matrices. $$delegatedProperties carries the Kotlin property references for the two lazy
 * values.
 */
package app.render.gl;

import app.math.MatrixHelper;

import java.util.Objects;

import kotlin.jvm.JvmStatic;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class MatrixUtils {
    public static final KProperty[] $$delegatedProperties;
    public static final MatrixUtils INSTANCE = new MatrixUtils();
    /**
     * orthographic uses factory index 0 and upsideDown index 1, so both come from the same factory
     * class.
     */
    @NotNull
    public static final Lazy orthographic$delegate = kotlin.LazyKt.lazy(OrthoMatrixFactory.INSTANCE);
    @NotNull
    public static final Lazy upsideDown$delegate = kotlin.LazyKt.lazy(OrthoMatrixFactory.UPSIDE_DOWN);

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl orthographicProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MatrixUtils.class), "orthographic", "getOrthographic$common_release()[F");
        properties[0] = orthographicProperty;
        properties[1] = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MatrixUtils.class), "upsideDown", "getUpsideDown$common_release()[F");
        $$delegatedProperties = properties;
    }

    /**
     * Allocates a new 16-float array on every call and fills it through MatrixHelper.setIdentity,
     * so the result is not shared with other callers.
     */
    @JvmStatic
    @NotNull
    public static final float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        MatrixHelper.setIdentity(matrix);
        return matrix;
    }
}
