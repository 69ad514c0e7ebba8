package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import app.core.provider.DebugSettings;
import app.http.RequestContext;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import m.n.e;

import org.jetbrains.annotations.NotNull;

public final class WebUrlUtils {
    public static final Set<String> allowedHosts = e.n(new String[]{"web.app.example", "stagingweb.app.example"});
    public static final Set<String> allowedSchemes = e.n(new String[]{"weixin", "tbopen", "openapp.jdmobile", "market"});

    public static final void loadUrlWithHeaders(@NotNull WebView webView, @NotNull String str) {
        Intrinsics.checkParameterIsNotNull(webView, "$this$loadUrlWithHeaders");
        Intrinsics.checkParameterIsNotNull(str, "url");
        // Request headers are sent to allowed hosts only, or to any host in debug mode
        if (!DebugSettings.INSTANCE.isDebug()) {
            Uri parse = Uri.parse(str);
            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(url)");
            if (!allowedHosts.contains(parse.getHost())) {
                webView.loadUrl(str);
                return;
            }
        }
        webView.loadUrl(str, e.u(RequestContext.INSTANCE.getParamList()));
    }
}
