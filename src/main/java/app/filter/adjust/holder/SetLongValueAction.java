/*
 * Deferred call built by FilterSession.setTime that passes the captured time to the session's
 * listener through setTime when invoked; the listener is read at run time, and a null listener
 * makes it a no-op.
 */
package app.filter.adjust.holder;

import app.image.render.GradientSink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetLongValueAction extends Lambda implements Function0 {
    public final FilterSession session;
    public final long value;

    public SetLongValueAction(FilterSession filterSession, long value) {
        super(0);
        this.session = filterSession;
        this.value = value;
    }

    @Override
    public Object invoke() {
        GradientSink listener = this.session.listener;
        if (listener != null) {
            listener.setTime(this.value);
        }
        return Unit.INSTANCE;
    }
}
