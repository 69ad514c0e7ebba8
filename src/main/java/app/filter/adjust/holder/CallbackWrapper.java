/*
 * Adapter that runs a wrapped action and returns Unit; FilterSession.dispatch wraps every action
 * in one before handing it to the scheduler.
 */
package app.filter.adjust.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CallbackWrapper extends Lambda<Unit> implements Function0<Unit> {
    public final Function0 action;

    public CallbackWrapper(Function0 action) {
        super(0);
        this.action = action;
    }

    @Override
    public Unit invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
