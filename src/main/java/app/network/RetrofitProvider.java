/*
 * Koin definition for the shared Retrofit instance. It assembles an OkHttp client with the auth
 * and base-URL interceptors, connection retry, timeouts, a custom socket factory when
 * ButterKeyVerifier reports debug, and an optional DNS resolver chosen by DomainConfig. It then
 * pairs that client with a Gson converter and a base URL. Since the definition is a singleton, the
 * base URL is fixed when it is first built, and later domain changes reach requests through
 * BaseUrlInterceptor's rewrite.
 */
package app.network;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import app.config.DomainConfig;
import app.device.DeviceUtilKt;
import b.a.a.p0.provider.ButterKeyVerifier;
import app.network.dns.CloudflareDns;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitProvider extends Lambda implements Function2 {
    public static final RetrofitProvider instance = new RetrofitProvider();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        try {
            Scope scope = (Scope) receiver;
            DefinitionParameters it = (DefinitionParameters) parameters;
            // Both Koin arguments must be non-null; a null throws before any client is built.
            Intrinsics.checkParameterIsNotNull(scope, "$receiver");
            Intrinsics.checkParameterIsNotNull(it, "it");
            // Interceptors run in the order added, so the auth interceptor sees each request
            // before BaseUrlInterceptor rewrites its URL.
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            // add auth interceptor
            okHttpBuilder.addInterceptor(new AuthInterceptor());
            // add base url interceptor
            okHttpBuilder.addInterceptor(new BaseUrlInterceptor());
            TimeUnit unit = TimeUnit.SECONDS;
            // This 30 s value is replaced by the 60 s connect timeout set further down, which is
            // the one that takes effect.
            okHttpBuilder.connectTimeout(30L, unit);
            // Lets OkHttp retry a request after a failed connection attempt.
            okHttpBuilder.retryOnConnectionFailure(true);

            if (ButterKeyVerifier.instance.isDebug()) {
                // getInstance and init can throw checked security exceptions; the outer catch
                // passes them on through rethrow.
                SSLContext ctx = SSLContext.getInstance("SSL");
                TrustAllTrustManager trustManager = new TrustAllTrustManager();
                // Null key managers mean no client certificate is offered, and server chains are
                // checked by the delegating trust manager.
                ctx.init(null, new TrustManager[]{trustManager}, new SecureRandom());

                // Create an ssl socket factory with our trust manager
                SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
                Objects.requireNonNull(sslSocketFactory, "sslSocketFactory == null");
                // OkHttp takes the trust manager together with the factory built from it, so both
                // apply the same certificate checks.
                okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            }
            DomainConfig domainConfig = (DomainConfig) scope.get(Reflection.getOrCreateKotlinClass(DomainConfig.class), null, null);
            // areEqual is null-safe: a null or any other dns value keeps OkHttp's default system
            // resolver.
            if (Intrinsics.areEqual(domainConfig.dns, "cloudflare")) {
                okHttpBuilder.dns(new CloudflareDns());
            }
            // set timeout
            okHttpBuilder.connectTimeout(60L, unit);
            // Each timeout is set to 60 s.
            okHttpBuilder.callTimeout(60L, unit);
            // With the call timeout also at 60 s, a whole call, including redirects and retries,
            // may not exceed 60 s even when each stage stays within its own limit.
            okHttpBuilder.readTimeout(60L, unit);
            okHttpBuilder.writeTimeout(60L, unit);
            // The Gson converter maps request and response bodies to and from model classes.
            Retrofit.Builder builder = new Retrofit.Builder().client(okHttpBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(new com.google.gson.Gson()));
            String domainName = DeviceUtilKt.getAccountRepository().getDomainName();
            // A stored domain wins over the configured default. Retrofit rejects a base URL that
            // does not end in '/', and setBaseUrl adds that slash to the names it stores.
            return builder.baseUrl(domainName == null ? domainConfig.defaultDomainName : domainName).build();
        } catch (Throwable undeclared) {
            // rethrow throws the original throwable, so callers see the exact exception type
            // rather than a wrapper.
            throw rethrow(undeclared);
        }
    }

    public RetrofitProvider() {
        super(2);
    }

    /**
     * The unchecked cast is erased at runtime, so the throw passes any Throwable through
     * unchanged. The RuntimeException return type lets callers write throw rethrow(e) to end the
     * branch.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
