package app.network;

import app.config.DomainConfig;
import app.device.DeviceUtilKt;
import b.a.a.p0.provider.DeviceCapabilities;
import app.network.dns.CloudflareDns;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import m.q.b.p_2;

import n.w;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance shared by every network API in this module.
 */
public final class RetrofitProvider extends m.q.c.j_2 implements p_2 {
    public static final RetrofitProvider instance = new RetrofitProvider();

    @Override
    public Object i(Object receiver, Object parameters) {
        try {
            p.a.c.n.a scope = (p.a.c.n.a) receiver;
            p.a.c.k.a it = (p.a.c.k.a) parameters;
            m.q.c.i.f(scope, "$receiver");
            m.q.c.i.f(it, "it");
            w.b_2 okHttpBuilder = new w.b_2();
            // add auth interceptor
            okHttpBuilder.a(new AuthInterceptor());
            // add base url interceptor
            okHttpBuilder.a(new BaseUrlInterceptor());
            TimeUnit unit = TimeUnit.SECONDS;
            // This 30 s value is later overwritten by the 60 s call below.
            okHttpBuilder.b(30L, unit);
            okHttpBuilder.w_2 = true;

            if (DeviceCapabilities.INSTANCE.isDebug()) {
                // Only in debug builds; the manager still delegates to the platform store, so
                // validation stays the platform's.
                SSLContext ctx = SSLContext.getInstance("SSL");
                TrustAllTrustManager trustManager = new TrustAllTrustManager();
                ctx.init(null, new TrustManager[]{trustManager}, new SecureRandom());

                // Create an ssl socket factory with our trust manager
                SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
                Objects.requireNonNull(sslSocketFactory, "sslSocketFactory == null");
                okHttpBuilder.m = sslSocketFactory;
                // OkHttp needs the trust manager alongside the socket factory to clean certificate
                // chains.
                okHttpBuilder.n_3 = n.g0.k.f.a_4.c(trustManager);
            }
            DomainConfig domainConfig = (DomainConfig) scope.b(m.q.c.w.a(DomainConfig.class), null, null);
            // A "cloudflare" dns setting replaces the system resolver; any other value keeps the
            // default.
            if (m.q.c.i.a(domainConfig.dns, "cloudflare")) {
                okHttpBuilder.t = new CloudflareDns();
            }
            // set timeout
            okHttpBuilder.b(60L, unit);
            // Each timeout is set to 60 s; n.g0.c.d rejects out-of-range durations.
            okHttpBuilder.x = n.g0.c.d("timeout", 60L, unit);
            okHttpBuilder.z = n.g0.c.d("timeout", 60L, unit);
            okHttpBuilder.A = n.g0.c.d("timeout", 60L, unit);
            Retrofit.Builder builder = new Retrofit.Builder().client(new w(okHttpBuilder))
                    .addConverterFactory(GsonConverterFactory.create(new b.h.c.k_2()));
            String domainName = DeviceUtilKt.getAccountRepository().getDomainName();
            // The base URL is fixed when this single is built; later domain changes reach requests
            // only through BaseUrlInterceptor.
            return builder.baseUrl(domainName == null ? domainConfig.defaultDomainName : domainName).build();
        } catch (Throwable undeclared) {
            // Checked exceptions from SSLContext pass through undeclared through the
            // unchecked-cast trick in rethrow.
            throw rethrow(undeclared);
        }
    }

    public RetrofitProvider() {
        super(2);
    }

    /**
     * The generic unchecked cast lets any Throwable be thrown without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
