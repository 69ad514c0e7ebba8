/*
 * Adapts an Activity to the LauncherWrapper contract, so routing code can start intents and
 * request results through the activity itself and get that same activity back as the Context.
 */
package app.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActivityLauncher implements LauncherWrapper {

    @NotNull
    public final Activity activity;

    /**
     * Holds the same instance as activity; getContext returns it, so callers receive the launching
     * Activity as their Context.
     */
    @NotNull
    public final Activity context;

    public ActivityLauncher(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void launchForResult(@NotNull Intent intent, int requestCode) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void launch(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        activity.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
