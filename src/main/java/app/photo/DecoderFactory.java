/*
 * Coroutine body whose result is a new FilterRenderer; ImportedPhotoManager runs it through
 * runBlocking to create its renderer. invoke builds a fresh instance bound to the given scope and
 * returns a new renderer itself. invokeSuspend, the entry the coroutine machinery calls on a
 * created instance, also returns a new one, so either path yields a fresh renderer. create
 * supplies a new instance for a scope and completion.
 */
package app.photo;

import app.filter.FilterRenderer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DecoderFactory extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the scope passed to create or invoke.
     */
    public CoroutineScope scope;

    @Override
    public final Object invoke(Object value, Object continuation) {
        Continuation completion = (Continuation) continuation;
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        new DecoderFactory(completion).scope = (CoroutineScope) value;
        ResultKt.throwOnFailure(Unit.INSTANCE);
        return new FilterRenderer();
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        return new FilterRenderer();
    }

    public DecoderFactory(Continuation completion) {
        // Arity 2 covers the scope and the completion continuation.
        super(2, completion);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        DecoderFactory factory = new DecoderFactory(completion);
        factory.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) factory;
    }
}
