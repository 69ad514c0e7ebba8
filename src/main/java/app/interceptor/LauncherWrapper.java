/*
 * Abstracts what starts an intent, so routing works alike from an Activity, Fragment or plain
 * Context.
 */
package app.interceptor;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;

public interface LauncherWrapper {

    void launchForResult(@NotNull Intent intent, int requestCode);

    void launch(@NotNull Intent intent);

    @NotNull
    Context getContext();
}
