/*
 * WebViewClient that passes page-finished, error and URL-override events to a WebClientCallback,
 * and handles certificate errors itself according to the debug flag. The result of
 * shouldOverrideUrl is returned unchanged, so true stops the WebView from loading that URL and
 * false lets it load normally.
 */
package app.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import b.a.a.p0.provider.ButterKeyVerifier;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebClient extends WebViewClient {
    public final WebClientCallback callback;

    public interface WebClientCallback {
        /**
         * Implemented by the WebView's owner; each method receives the raw, possibly null values
         * that the WebView reported.
         */
        void onPageFinished(@Nullable String str);

        void onReceivedError(int i, @Nullable String str, @Nullable String str2);

        boolean shouldOverrideUrl(@Nullable String str);
    }

    public WebClient(@NotNull WebClientCallback webClientCallback) {
        Intrinsics.checkParameterIsNotNull(webClientCallback, "callback");
        this.callback = webClientCallback;
    }

    @Override
    public void onPageFinished(@Nullable WebView webView, @Nullable String str) {
        this.callback.onPageFinished(str);
    }

    @Override
    public void onReceivedError(@Nullable WebView webView, int i, @Nullable String str, @Nullable String str2) {
        this.callback.onReceivedError(i, str, str2);
    }

    @Override
    public void onReceivedSslError(@NotNull WebView webView, @NotNull SslErrorHandler sslErrorHandler, @NotNull SslError sslError) {
        Intrinsics.checkParameterIsNotNull(webView, "view");
        Intrinsics.checkParameterIsNotNull(sslErrorHandler, "handler");
        Intrinsics.checkParameterIsNotNull(sslError, "error");
        // Certificate errors are only ignored in debug mode
        if (ButterKeyVerifier.instance.isDebug()) {
            sslErrorHandler.proceed();
        } else {
            // Outside debug mode the default handling applies, which cancels the load.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(@Nullable WebView webView, @Nullable String str) {
        return this.callback.shouldOverrideUrl(str);
    }
}
