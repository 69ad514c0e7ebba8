/*
 * Clears the calling thread's EglContext from RenderThread.localEngine, then runs the wrapped
 * action; a later get on that thread builds a fresh EglContext.
 */
package app.filter.adjust.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoveLocalThenRun extends Lambda implements Function0 {
    public final Function0 action;

    public RemoveLocalThenRun(Function0 action) {
        super(0);
        this.action = action;
    }

    @Override
    public Object invoke() {
        RenderThread.localEngine.remove();
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
