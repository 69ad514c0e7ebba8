/*
 * Adapts WebChromeClient events to the app's CustomViewCallback. Page load progress is forwarded
 * as it is. When the page asks to show a custom view, the view goes to the app, and the WebView's
 * own callback is kept until that view is hidden. Both onShowCustomView overloads end in the same
 * two-argument path.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CustomViewChromeClient extends WebChromeClient {
    public final CustomViewCallback callback;
    /**
     * Set only between show and hide, and null while no custom view is showing.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    public interface CustomViewCallback {
        void onCustomViewHidden();

        void onCustomViewShown(@NotNull View view);

        void onProgressChanged(int i);
    }

    public CustomViewChromeClient(@NotNull CustomViewCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        this.callback.onCustomViewHidden();
        // The app is told first, and then the WebView's callback is notified so the page leaves
        // its custom view state. Clearing the field makes a second hide call skip that
        // notification.
        WebChromeClient.CustomViewCallback viewCallback = this.customViewCallback;
        if (viewCallback != null) {
            viewCallback.onCustomViewHidden();
        }
        this.customViewCallback = null;
    }

    @Override
    public void onProgressChanged(@NotNull WebView webView, int i) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        this.callback.onProgressChanged(i);
    }

    @Override
    public void onShowCustomView(@NotNull View view, @NotNull WebChromeClient.CustomViewCallback customViewCallback) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(customViewCallback, "customViewCallback");
        this.customViewCallback = customViewCallback;
        this.callback.onCustomViewShown(view);
    }

    @Override
    public void onShowCustomView(@NotNull View view, int i, @NotNull WebChromeClient.CustomViewCallback customViewCallback) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(customViewCallback, "customViewCallback");
        onShowCustomView(view, customViewCallback);
    }
}
