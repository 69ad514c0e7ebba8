/*
 * Deferred call built by FilterSession.setRotation that passes the captured rotation to the
 * listener's setRotation when invoked; the listener is read at run time, and a null listener makes
 * it a no-op.
 */
package app.filter.adjust.holder;

import app.image.render.GradientSink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetRateAction extends Lambda implements Function0 {
    public final FilterSession session;
    public final float value;

    public SetRateAction(FilterSession filterSession, float value) {
        super(0);
        this.session = filterSession;
        this.value = value;
    }

    @Override
    public Object invoke() {
        GradientSink listener = this.session.listener;
        if (listener != null) {
            listener.setRotation(this.value);
        }
        return Unit.INSTANCE;
    }
}
