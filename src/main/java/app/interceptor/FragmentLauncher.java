/*
 * Adapts a Fragment to LauncherWrapper: intents and result requests go out through the fragment,
 * so results come back to that fragment, while getContext hands out the host activity.
 */
package app.interceptor;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import androidx.fragment.app.FragmentActivity;

public final class FragmentLauncher implements LauncherWrapper {

    @NotNull
    public final FragmentActivity activity;

    @NotNull
    public final Fragment fragment;

    public FragmentLauncher(@NotNull Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        // The activity is captured once, here. A fragment that is not attached yet makes
        // construction fail with an IllegalStateException naming its simple class name, and
        // getContext keeps returning this activity even after the fragment detaches.
        FragmentActivity activityIsNull = fragment.getActivity();
        if (activityIsNull == null) {
            throw new IllegalStateException(new StringBuilder().append("The activity of ").append(fragment.getClass().getSimpleName()).append(" is null.").toString());
        }
        Intrinsics.checkNotNullExpressionValue(activityIsNull, "fragment.activity ?: activityIsNull(fragment)");
        this.activity = activityIsNull;
    }

    @Override
    public void launchForResult(@NotNull Intent intent, int requestCode) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void launch(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Fragment fragment = this.fragment;
        // Attachment is checked again at launch time, since the fragment may have detached after
        // the launcher was built.
        if (fragment.getHost() == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }
        // Started without a request code: no result is expected.
        fragment.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
