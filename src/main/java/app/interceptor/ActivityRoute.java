/*
 * Base for routes whose destination is an Activity class: it passes the uri and destination to
 * Route and turns both launch operations into the matching LauncherWrapper calls. The choice of an
 * Activity, Fragment or plain Context starter is left to the wrapper.
 */
package app.interceptor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

public abstract class ActivityRoute extends Route {
    public ActivityRoute(@NotNull Uri uri, @NotNull KClass<? extends Activity> destination) {
        super(uri, destination);
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
    }

    @Override
    public void launch(@NotNull LauncherWrapper launcherWrapper, @NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(launcherWrapper, "launcherWrapper");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        launcherWrapper.launch(intent);
    }

    @Override
    public void launchForResult(@NotNull LauncherWrapper launcherWrapper, int requestCode, @NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(launcherWrapper, "launcherWrapper");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // The argument order flips here: Route supplies the request code before the intent, while
        // LauncherWrapper expects the intent first.
        launcherWrapper.launchForResult(intent, requestCode);
    }
}
