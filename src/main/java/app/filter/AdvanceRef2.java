/*
 * Wraps a TextureRenderer as a no-argument Kotlin function: each invoke() calls advance() on the
 * same bound receiver and yields Unit, and the three getters describe the target to Kotlin
 * reflection.
 */
package app.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// 绑定到 TextureRenderer#advance() 的函数引用
public final class AdvanceRef2 extends FunctionReference implements Function0
{

    public AdvanceRef2(TextureRenderer receiver) {
        // Arity 0 marks a no-argument function; the receiver is bound once and reused by every
        // invoke().
        super(0, receiver);
    }

    @Override public Object invoke()
    {
        ((TextureRenderer) receiver).advance(); return Unit.INSTANCE;
    }

    @Override public final String getName()
    {
        return "advance";
    }

    @Override public final KDeclarationContainer getOwner()
    {
        return Reflection.getOrCreateKotlinClass(TextureRenderer.class);
    }

    @Override public final String getSignature()
    {
        return "advance()V";
    }

}
