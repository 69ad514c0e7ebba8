package app.redeem;

import k.a.f0.KoinExtensionsKt;

import m.Unit;
import m.q.b.Function1;
import m.q.c.Lambda;

/**
 * Runs when the load job completes for any reason; the cause is null on success.
 */
public final class ErrorHandler extends Lambda implements Function1 {
    public ErrorHandler(ProOptionsActivity2 activity) {
        super(1);
        this.activity = activity;
    }

    public Object invoke(Object cause) {
        final Throwable it = (Throwable)cause;
        // Hides progress in a new coroutine, so this work leaves the completion callback.
        KoinExtensionsKt.n0(null, new ProgressHideCoroutine(this, it, null), 1, null);
        return Unit.a;
    }

    public final ProOptionsActivity2 activity;
}
