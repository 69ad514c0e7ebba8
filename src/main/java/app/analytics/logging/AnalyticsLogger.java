package app.analytics.logging;

import h.a.d0;
import h.a.n0;

import m.o.f;
import m.q.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * 负责打点日志
 */
public final class AnalyticsLogger implements d0 {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();
    /**
     * Passed-in id and message are ignored; bit 2 selects the default id and bit 4 the throwable's
     * message.
     */
    public static void logError(AnalyticsLogger analyticsLogger, Throwable throwable, String errorId, String errorMessage, int defaultsMask) {
        // Passed-in values are not used; only the defaults selected by the mask apply.
        if ((defaultsMask & 2) != 0) {
            errorId = "default_error_id";
        } else {
            errorId = null;
        }
        if ((defaultsMask & 4) != 0) {
            errorMessage = throwable.getMessage();
            if (errorMessage == null) {
                errorMessage = "default_error_message";
            }
        } else {
            errorMessage = null;
        }
        // Without bits 2 and 4 set, the id or message is null and these checks throw.
        i.f(throwable, "throwable");
        i.f(errorId, "errorId");
        i.f(errorMessage, "errorMessage");
        b.g.a.b_2.b(errorId, errorMessage, throwable, null);
    }

    public final void logEvent(@NotNull String name, @NotNull m.f<String, String>... attributes) {
        i.f(name, "name");
        i.f(attributes, "attributes");
        // Logging runs as a coroutine on the dispatcher below, so the caller does not wait for it.
        k.a.f0.a.S(this, null, 0, new LogEventCoroutine(attributes, name, null), 3, null);
    }

    @NotNull
    public static final f dispatcher = n0.b;

    @Override
    @NotNull
    public f getCoroutineContext() {
        return dispatcher;
    }
}
