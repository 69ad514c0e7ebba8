/*
 * Redirects HTTP requests to a domain chosen at runtime. setBaseUrl stores the new domain, with a
 * trailing slash, in the account repository and then raises the shared volatile flag. intercept
 * reads that flag on every request. Once the flag is set, it rewrites the request URL by replacing
 * the configured default domain with the stored one before passing the request down the chain.
 * This class never clears the flag, and while it is unset requests proceed untouched.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;
import app.config.DomainConfig;
import app.device.DeviceUtilKt;

import java.io.IOException;

import kotlin.jvm.internal.Reflection;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BaseUrlInterceptor implements Interceptor {
    /**
     * Written by setBaseUrl and read by intercept, which may run on OkHttp worker threads;
     * volatile makes the write visible to them without locking.
     */
    public static volatile boolean baseUrlChanged;

    /**
     * Null and empty names are ignored and leave the flag unchanged. A name already ending in '/'
     * is stored as is; otherwise one slash is appended, so a name ending in 'host' becomes
     * 'host/'.
     */
    public static final void setBaseUrl(@Nullable String domainName) {
        Timber.d("New domain name: " + domainName);
        // set domain name
        if (domainName != null && domainName.length() != 0) {
            DeviceUtilKt.getAccountRepository().setDomainName(
                    domainName.length() > 0 && CharsKt.equals(domainName.charAt(StringsKt.getLastIndex(domainName)), '/', false)
                            ? domainName
                            : domainName + "/");
            // Raised only after the new name is stored, so an interceptor that sees the flag also
            // finds the new domain to read.
            baseUrlChanged = true;
            Timber.d(new StringBuilder().append("Base url change to ").append(DeviceUtilKt.getAccountRepository().getDomainName()).toString());
        }
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request request = chain.request();
        if (baseUrlChanged) {
            String domainName = DeviceUtilKt.getAccountRepository().getDomainName();
            // A null stored domain sends the request unchanged even though the flag is set.
            if (domainName != null) {
                // The replacement is plain, case-sensitive text replacement of every occurrence of
                // the default domain, and a URL without it comes out unchanged. With default 'A/'
                // and stored 'B/', 'A/x' becomes 'B/x'. DomainConfig is looked up from the Koin
                // root scope on each rewritten request.
                String oldUrl = request.url().toString();
                // swap the configured default domain for the current one
                String newUrl = StringsKt.replace(oldUrl,
                        ((DomainConfig) DeviceUtilKt.getKoin().getRootScope().get(Reflection.getOrCreateKotlinClass(DomainConfig.class), null, null)).defaultDomainName,
                        domainName, false);
                // HttpUrl.get throws IllegalArgumentException when the replaced text is not a
                // valid http or https URL, which fails the call.
                HttpUrl newHttpUrl = HttpUrl.get(newUrl);
                Timber.d("newUrl: " + newUrl);
                Timber.d("newHttpUrl: " + newHttpUrl);
                Request.Builder newRequest = request.newBuilder();
                newRequest.url(newHttpUrl);
                return chain.proceed(newRequest.build());
            }
            return chain.proceed(request);
        }
        Timber.d(new StringBuilder().append("oldUrl: ").append(request.url()).toString());
        return chain.proceed(request);
    }
}
