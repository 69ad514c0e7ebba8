/*
 * Starts intents from any Context, for callers that have no Activity or Fragment at hand; it adds
 * a launch flag to each intent before starting it, and getContext returns the context given at
 * construction.
 */
package app.interceptor;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContextLauncher implements LauncherWrapper {

    @NotNull
    public final Context context;

    public ContextLauncher(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public void launchForResult(@NotNull Intent intent, int requestCode) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        throw new IllegalStateException("Not implement");
    }

    @Override
    public void launch(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Starting from a non-activity context requires a new task.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    @NotNull
    public Context getContext() {
        return context;
    }
}
