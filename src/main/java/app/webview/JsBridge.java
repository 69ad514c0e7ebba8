/*
 * Base for objects exposed to page JavaScript. attach registers the object on a WebView under the
 * name its subclass returns, and release is an empty hook that subclasses may override.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class JsBridge {
    @SuppressLint({"JavascriptInterface"})
    public void attach(@NotNull WebView webView) {
        Intrinsics.checkParameterIsNotNull(webView, "webView");
        webView.addJavascriptInterface(this, getInstanceName());
    }

    @NotNull
    public abstract String getInstanceName();

    public void release() {
    }
}
