package app.photo;

import app.filter.FilterRenderer;

import h.a.d0;

import m.l_2;
import m.o.k.a.g;
import m.q.b.p_2;
import m.q.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coroutine body that only constructs a FilterRenderer; used to create it on a given context.
 */
public final class DecoderFactory extends g implements p_2 {
    public d0 scope;

    @Override
    public final Object i(Object value, Object continuation) {
        m.o.d completion = (m.o.d) continuation;
        i.f(completion, "completion");
        // This path builds a coroutine only to set its scope, then returns the renderer directly.
        new DecoderFactory(completion).scope = (d0) value;
        k.a.f0.a.x0(l_2.a);
        return new FilterRenderer();
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows if the previous step produced a failure result.
        k.a.f0.a.x0(result);
        return new FilterRenderer();
    }

    public DecoderFactory(m.o.d completion) {
        super(2, completion);
    }

    @Override
    @NotNull
    public final m.o.d<l_2> create(@Nullable Object value, @NotNull m.o.d<?> completion) {
        i.f(completion, "completion");
        DecoderFactory factory = new DecoderFactory(completion);
        factory.scope = (d0) value;
        return (m.o.d<l_2>) (m.o.d) factory;
    }
}
