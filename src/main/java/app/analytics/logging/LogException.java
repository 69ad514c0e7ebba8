package app.analytics.logging;

import m.q.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * 日志异常
 */
public final class LogException extends Exception {
    /**
     * The message must not be null.
     */
    public LogException(@NotNull String message) {
        super(message);
        i.f(message, "message");
    }
}
