/*
 * Base WebViewContainer.Callback bound to an activity. Every page and view event is a no-op that
 * subclasses override as needed, while startIntent hands intents to Router so they are launched
 * from that activity.
 */
package app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.interceptor.ActivityLauncher;
import app.interceptor.Router;

import com.daldario.nichi.web.widiget.WebViewContainer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import timber.log.Timber;

public abstract class WebActionHandler implements WebViewContainer.Callback {
    public final Activity activity;

    public WebActionHandler(@NotNull Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCustomViewShown(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Override
    public void onPageLoaded() {
    }

    @Override
    public void onPageStarted(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "url");
    }

    @Override
    public void onProgressChanged(int i) {
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onTitleChanged(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "title");
    }

    @Override
    public void onUrlLoading(@NotNull Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
    }

    @Override
    public void startIntent(@Nullable Intent intent) {
        // Only ActivityNotFoundException is caught and logged, so an intent with no matching
        // activity does not end the page. Any other exception from Router reaches the caller.
        try {
            Activity activity = this.activity;
            if (activity != null) {
                // Router receives an ActivityLauncher wrapping this activity, so any launch starts
                // from the activity's context.
                Router.route(new ActivityLauncher(activity), intent, false, null);
            }
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }
}
