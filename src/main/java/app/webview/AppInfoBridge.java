/*
 * Exposes device, app and account details to page JavaScript as the butterNativeClient object.
 * Every getter returns null unless isEnabled holds. getAccessToken and getUid also need
 * isAllowedPage, which accepts any page in debug mode and otherwise only an https page on a host
 * in WebUrlUtils.allowedHosts. JavaScript calls arrive off the UI thread, so the page check reads
 * the WebView's URL by posting a task to the view and waiting for the result.
 */
package app.webview;

import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import b.a.a.p0.provider.ButterKeyVerifier;
import app.device.DeviceUtilKt;
import app.http.CommonHeaders;
import app.http.SessionLoaderCoroutine;

import com.daldario.nichi.user.model.UserInfo;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppInfoBridge extends JsBridge {
    /**
     * Read by isEnabled; outside debug mode this field alone decides whether any getter answers.
     */
    public boolean debugEnabled = true;
    @NotNull
    public final String instanceName = "butterNativeClient";
    /**
     * attach sets this on one thread and JavaScript calls read it on another, so it is volatile to
     * make the latest WebView visible to them.
     */
    private volatile WebView attachedWebView;

    @Override
    public void attach(@NotNull WebView webView) {
        super.attach(webView);
        this.attachedWebView = webView;
    }

    private boolean isAllowedPage() {
        if (ButterKeyVerifier.instance.isDebug()) {
            return true;
        }
        final WebView view = this.attachedWebView;
        if (view == null) {
            return false;
        }
        // WebView methods must be called on the view's own thread, so getUrl runs inside a posted
        // task while this thread blocks on task.get until that task has run.
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return view.getUrl();
            }
        });
        view.post(task);
        String url;
        try {
            url = task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (ExecutionException e) {
            return false;
        }
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Both checks must pass. A page from an allowed host over http fails the scheme check, and
        // a subdomain of an allowed host fails because the set needs an exact host match. A URL
        // without a host gives null and is refused.
        return "https".equalsIgnoreCase(uri.getScheme()) && WebUrlUtils.allowedHosts.contains(uri.getHost());
    }

    /**
     * Synchronized so that a write to debugEnabled from another thread is seen by the JavaScript
     * thread.
     */
    public final synchronized boolean isEnabled() {
        boolean z;
        if (ButterKeyVerifier.instance.isDebug()) {
            z = true;
        } else {
            z = this.debugEnabled;
        }
        return z;
    }

    @JavascriptInterface
    @Nullable
    public final String getAccessToken() {
        if (!isEnabled() || !isAllowedPage()) {
            return null;
        }
        return CommonHeaders.INSTANCE.getUserToken();
    }

    @JavascriptInterface
    @Nullable
    public final String getApplicationId() {
        if (!isEnabled()) {
            return null;
        }
        String packageName = DeviceUtilKt.getGlobalContext().getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "context.packageName");
        return packageName;
    }

    @JavascriptInterface
    @Nullable
    public final String getBrand() {
        if (!isEnabled()) {
            return null;
        }
        CommonHeaders.INSTANCE.getBrand();
        return Build.BRAND;
    }

    @JavascriptInterface
    @Nullable
    public final String getChannel() {
        if (!isEnabled()) {
            return null;
        }
        return CommonHeaders.INSTANCE.getChannel();
    }

    @JavascriptInterface
    @Nullable
    public final String getDebugToken() {
        if (!isEnabled()) {
            return null;
        }
        return ButterKeyVerifier.instance.isDebug() ? "DEBUG_TOKEN_PLACEHOLDER" : "";
    }

    @JavascriptInterface
    @Nullable
    public final String getDevice() {
        if (!isEnabled()) {
            return null;
        }
        return CommonHeaders.INSTANCE.getDeviceDescription();
    }

    @Override
    @NotNull
    public String getInstanceName() {
        return this.instanceName;
    }

    @JavascriptInterface
    @Nullable
    public final String getLanguage() {
        if (!isEnabled()) {
            return null;
        }
        // Uses the JVM default locale at the time of the call, so a change to the default is
        // reflected on the next call.
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "RequestContext.locale");
        return locale.getLanguage();
    }

    @JavascriptInterface
    @Nullable
    public final String getLocale() {
        if (!isEnabled()) {
            return null;
        }
        // The language comes from the configured server domain, not the device locale: zh only
        // when the domain name equals this exact string, and en for any other domain.
        if (Intrinsics.areEqual(DeviceUtilKt.getAccountRepository().getDomainName(), "https://mini-bj.app.example/")) {
            return "zh";
        }
        return "en";
    }

    @JavascriptInterface
    @Nullable
    public final String getModel() {
        if (!isEnabled()) {
            return null;
        }
        String str = Build.MODEL;
        Intrinsics.checkExpressionValueIsNotNull(str, "Build.MODEL");
        return str;
    }

    @JavascriptInterface
    @Nullable
    public final String getOs() {
        if (!isEnabled()) {
            return null;
        }
        return "Android";
    }

    @JavascriptInterface
    @Nullable
    public final String getProduct() {
        if (!isEnabled()) {
            return null;
        }
        String str = Build.PRODUCT;
        Intrinsics.checkExpressionValueIsNotNull(str, "Build.PRODUCT");
        return str;
    }

    @JavascriptInterface
    @Nullable
    public final String getResolution() {
        if (!isEnabled()) {
            return null;
        }
        return CommonHeaders.INSTANCE.getResolution();
    }

    @JavascriptInterface
    @Nullable
    public final String getTimeZone() {
        if (!isEnabled()) {
            return null;
        }
        return CommonHeaders.INSTANCE.getTimeZone();
    }

    @JavascriptInterface
    @Nullable
    public final String getUid() throws InterruptedException {
        String str;
        if (!isEnabled() || !isAllowedPage()) {
            return null;
        }
        // Blocks the calling thread until the session is loaded
        UserInfo userInfo = (UserInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SessionLoaderCoroutine());
        // A null UserInfo from the loader reaches the page as a null uid.
        if (userInfo != null) {
            str = userInfo.getUid();
        } else {
            str = null;
        }
        return str;
    }

    @JavascriptInterface
    @Nullable
    public final String getVersion() {
        if (!isEnabled()) {
            return null;
        }
        String str = CommonHeaders.appVersion;
        Intrinsics.checkExpressionValueIsNotNull(str, "versionName");
        return str;
    }

    @JavascriptInterface
    @Nullable
    public final String getcountry() {
        if (!isEnabled()) {
            return null;
        }
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "RequestContext.locale");
        return locale.getCountry();
    }
}
