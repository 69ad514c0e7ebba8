/*
 * Deferred call built by FilterSession.setOpacity that passes the captured opacity to the
 * listener's setOpacity when invoked; the listener is read at run time, and a null listener makes
 * it a no-op.
 */
package app.filter.adjust.holder;

import app.image.render.GradientSink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetStrengthAction extends Lambda implements Function0 {
    public final FilterSession session;
    public final float value;

    public SetStrengthAction(FilterSession filterSession, float value) {
        super(0);
        this.session = filterSession;
        this.value = value;
    }

    @Override
    public Object invoke() {
        GradientSink listener = this.session.listener;
        if (listener != null) {
            listener.setOpacity(this.value);
        }
        return Unit.INSTANCE;
    }
}
