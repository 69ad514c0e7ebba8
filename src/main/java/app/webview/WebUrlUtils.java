/*
 * Holds the host allow list that decides both where app headers are sent and which pages
 * AppInfoBridge trusts. Also loads URLs into a WebView, with or without those headers.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import b.a.a.p0.provider.ButterKeyVerifier;
import app.http.CommonHeaders;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class WebUrlUtils {
    /**
     * A host must match an entry exactly, so subdomains are not included.
     */
    public static final Set<String> allowedHosts = SetsKt.setOf(new String[]{"web.app.example", "stagingweb.app.example"});
    public static final Set<String> allowedSchemes = SetsKt.setOf(new String[]{"weixin", "tbopen", "openapp.jdmobile", "market"});

    public static final void loadUrlWithHeaders(@NotNull WebView webView, @NotNull String str) {
        Intrinsics.checkParameterIsNotNull(webView, "$this$loadUrlWithHeaders");
        Intrinsics.checkParameterIsNotNull(str, "url");
        // Request headers are sent to allowed hosts only, or to any host in debug mode
        if (!ButterKeyVerifier.instance.isDebug()) {
            Uri parse = Uri.parse(str);
            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(url)");
            // A URL without a host gives null, which is not in the set, so that URL loads without
            // headers.
            if (!allowedHosts.contains(parse.getHost())) {
                webView.loadUrl(str);
                return;
            }
        }
        // The headers come from CommonHeaders' parameter list converted to a map.
        webView.loadUrl(str, MapsKt.toMap(CommonHeaders.INSTANCE.getParamList()));
    }
}
