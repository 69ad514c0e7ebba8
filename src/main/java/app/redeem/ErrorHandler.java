/*
 * Completion callback for the options load job started by ProOptionsActivity2.loadData. Whatever
 * the outcome, it blocks the calling thread while ProgressHideCoroutine runs with this handler and
 * the job's cause.
 */
package app.redeem;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;

public final class ErrorHandler extends Lambda implements Function1 {
    public ErrorHandler(ProOptionsActivity2 activity) {
        super(1);
        this.activity = activity;
    }

    public Object invoke(Object cause) {
        // The cause is null when the job finished normally and non-null when it failed or was
        // cancelled.
        final Throwable it = (Throwable)cause;
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> ProgressHideCoroutineKt.ProgressHideCoroutine(this, it, continuation));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so code further up
            // the stack can still see it.
            Thread.currentThread().interrupt();
        }
        return Unit.INSTANCE;
    }

    public final ProOptionsActivity2 activity;
}
