/*
 * Deferred call that sends the captured value to the session's listener through setPinOpacity when
 * invoked; the listener is read at run time, and a null listener makes the call a no-op.
 */
package app.filter.adjust.holder;

import app.image.render.PinSink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SetLevelAction extends Lambda<Unit> implements Function0<Unit> {
    public final FilterSession session;
    public final float value;

    public SetLevelAction(FilterSession filterSession, float value) {
        super(0);
        this.session = filterSession;
        this.value = value;
    }

    @Override
    public Unit invoke() {
        PinSink listener = this.session.listener;
        if (listener != null) {
            listener.setPinOpacity(this.value);
        }
        return Unit.INSTANCE;
    }
}
