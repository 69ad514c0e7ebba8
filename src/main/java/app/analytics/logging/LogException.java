/*
 * Checked exception whose message must be non-null; a null message reaches super and then fails
 * the check.
 */
package app.analytics.logging;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

/**
 * 日志异常
 */
public final class LogException extends Exception {
    public LogException(@NotNull String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
