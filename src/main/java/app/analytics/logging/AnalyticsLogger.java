/*
 * Sends analytics to Flurry through static entry points on the singleton INSTANCE. Errors are
 * reported synchronously on the caller's thread once any selected defaults are filled in. Events
 * are handed to a LogEventCoroutine launched with INSTANCE as its coroutine scope, whose context
 * is the IO dispatcher.
 */
package app.analytics.logging;

import com.flurry.android.FlurryAgent;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 负责打点日志
 */
public final class AnalyticsLogger implements CoroutineScope {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();
    /**
     * Passed-in id and message are kept unless the mask selects a default: bit 2 selects the
     * default id and bit 4 the throwable's message.
     */
    public static void logError(AnalyticsLogger analyticsLogger, Throwable throwable, String errorId, String errorMessage, int defaultsMask) {
        // Example: mask 6 sets both defaults, while mask 2 replaces the id and keeps the caller's
        // message.
        if ((defaultsMask & 2) != 0) {
            errorId = "default_error_id";
        }
        if ((defaultsMask & 4) != 0) {
            errorMessage = throwable.getMessage();
            // A throwable without a message falls back to the fixed default text.
            if (errorMessage == null) {
                errorMessage = "default_error_message";
            }
        }
        // A null id or message that no default replaces fails these checks.
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        Intrinsics.checkParameterIsNotNull(errorId, "errorId");
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        FlurryAgent.onError(errorId, errorMessage, throwable);
    }

    public static void logEvent(@NotNull String name, @NotNull kotlin.Pair<String, String>... attributes) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(attributes, "attributes");
        // Returns as soon as the coroutine is launched; building the parameter map and the Flurry
        // call happen later on the IO dispatcher, so failures there are not thrown to the caller.
        BuildersKt.launch(INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogEventCoroutine(attributes, name, null));
    }

    @NotNull
    public static final CoroutineContext dispatcher = Dispatchers.getIO();

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        // The launch passes an empty context, so the coroutine takes this context and runs on the
        // IO pool.
        return dispatcher;
    }
}
