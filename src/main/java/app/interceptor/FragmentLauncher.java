package app.interceptor;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import j.k.a.FragmentActivity;
import j.k.a.FragmentHostCallback;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Launches through a Fragment; fails at construction if the fragment has no activity yet.
 */
public final class FragmentLauncher implements LauncherWrapper {

    @NotNull
    public final FragmentActivity activity;

    @NotNull
    public final Fragment fragment;

    public FragmentLauncher(@NotNull Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment = fragment;
        // The activity is captured once here, so getContext keeps returning it even after the
        // fragment detaches.
        FragmentActivity activityIsNull = fragment.e();
        if (activityIsNull == null) {
            throw new IllegalStateException(new StringBuilder().append("The activity of ").append(fragment.getClass().getSimpleName()).append(" is null.").toString());
        }
        Intrinsics.checkExpressionValueIsNotNull(activityIsNull, "fragment.activity ?: activityIsNull(fragment)");
        this.activity = activityIsNull;
    }

    @Override
    public void launchForResult(@NotNull Intent intent, int requestCode) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Results are delivered to the fragment rather than its activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void launch(@NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Checks attachment again on every launch, since the fragment may detach after
        // construction.
        Fragment fragment = this.fragment;
        FragmentHostCallback host = fragment.t;
        if (host == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        // A request code of -1 means no result is expected.
        host.onStartActivityFromFragment(fragment, intent, -1, null);
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
