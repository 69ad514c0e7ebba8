/*
 * Connects CustomViewChromeClient to a WebViewContainer by forwarding custom view and progress
 * events to whatever callback the container holds at that moment. Events are dropped while that
 * callback is null.
 */
package app.webview;

import android.view.View;

import com.daldario.nichi.web.widiget.WebViewContainer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewCallbackAdapter implements CustomViewChromeClient.CustomViewCallback {
    public final WebViewContainer viewContainer;

    public ViewCallbackAdapter(WebViewContainer webViewContainer) {
        this.viewContainer = webViewContainer;
    }

    @Override
    public void onCustomViewHidden() {
        // Hiding the custom view reaches the container's callback as onBackPressed, not as a
        // separate hide event.
        WebViewContainer.Callback callback = this.viewContainer.callback;
        if (callback != null) {
            callback.onBackPressed();
        }
    }

    @Override
    public void onCustomViewShown(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        WebViewContainer.Callback callback = this.viewContainer.callback;
        if (callback != null) {
            callback.onCustomViewShown(view);
        }
    }

    @Override
    public void onProgressChanged(int i) {
        WebViewContainer.Callback callback = this.viewContainer.callback;
        if (callback != null) {
            callback.onProgressChanged(i);
        }
    }
}
