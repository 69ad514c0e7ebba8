/*
 * Wraps FilterRenderer.createBitmapStatic as a three-argument function object, so loadResources
 * can pick a loader and call it the same way as the other loaders. invoke unboxes the path, window
 * size and mipmap flag, checks that the path is not null, and forwards all three to the renderer
 * held as receiver.
 */
package app.render.shader;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class BitmapStaticFactory
extends FunctionReference
implements Function3 {
    public BitmapStaticFactory(FilterRenderer renderer) {
        super(3, renderer);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        String path = (String)p1;
        int windowSize = ((Number)p2).intValue();
        // Unboxing a null flag here would throw NullPointerException before the renderer is
        // reached.
        boolean isMipmap = (Boolean)p3;
        Intrinsics.checkParameterIsNotNull(path, "p1");
        return ((FilterRenderer) this.receiver).createBitmapStatic(path, windowSize, isMipmap);
    }

    @Override
    public final String getName() {
        return "createBitmapStatic";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FilterRenderer.class);
    }

    @Override
    public final String getSignature() {
        return "createBitmapStatic(Ljava/lang/String;IZ)Lcom/examplevendor/filterengine/resource/InputBundle;";
    }
}
