/*
 * Supplies AppCredentials values. The app id is the default WebView user agent string, captured
 * once at construction, and the app secret is the channel that Channel.instance reports at each
 * call.
 */
package app.core;

import android.webkit.WebSettings;
import android.webkit.WebView;

import b.a.a.p0.channel.Channel;
import app.provider.AppCredentials;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserAgentProvider implements AppCredentials {
    @NotNull
    public final String userAgent;

    public UserAgentProvider(BaseApplication baseApp) {
        // A WebView is created only to read its settings, and the user agent string is stored so
        // later getAppId calls need no WebView.
        WebSettings settings = new WebView(baseApp).getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "WebView(this@BaseApp).settings");
        String userAgentString = settings.getUserAgentString();
        Intrinsics.checkExpressionValueIsNotNull(userAgentString, "WebView(this@BaseApp).settings.userAgentString");
        this.userAgent = userAgentString;
    }

    @Override // app.provider.AppCredentials
    @NotNull
    public String getAppId() {
        return this.userAgent;
    }

    @Override // app.provider.AppCredentials
    @NotNull
    public String getAppSecret() {
        return Channel.instance.getActualChannel();
    }
}
