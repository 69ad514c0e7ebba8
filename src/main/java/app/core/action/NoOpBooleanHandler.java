/*
 * Shared one-argument callback that ignores its input and returns null, for places that require a
 * handler but need no action.
 */
package app.core.action;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpBooleanHandler extends Lambda implements Function1 {
    public static final NoOpBooleanHandler INSTANCE = new NoOpBooleanHandler();

    public NoOpBooleanHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return null;
    }
}
