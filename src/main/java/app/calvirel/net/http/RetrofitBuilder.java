/*
 * Zero-argument function that builds the app's Retrofit instance. ApiClient wraps it in a Kotlin
 * lazy, so it runs on the first use of ApiClient.retrofit. It uses CalvirelConfig.host as the base
 * URL and adds a Gson converter from GsonProvider and an RxJava 2 call adapter. It gives Retrofit
 * an OkHttp client that carries HeaderInterceptor, so CalvirelConfig must be filled before that
 * first use.
 */
package app.calvirel.net.http;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.gson.GsonProvider;
import app.calvirel.net.CalvirelConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitBuilder
		extends Lambda
		implements Function0 {

	public static final RetrofitBuilder instance = new RetrofitBuilder();

	public RetrofitBuilder() {
		super(0);
	}

	@Override
	public Retrofit invoke() {
		try {
			Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
			String host = CalvirelConfig.host;
			if (host == null) {
				Intrinsics.throwUninitializedPropertyAccessException("host");
				throw null;
			}
			// Retrofit rejects a base URL whose path doesn't end in '/', so host needs the
			// trailing slash.
			Retrofit.Builder builder =
					retrofitBuilder.baseUrl(host)
							.addConverterFactory(GsonConverterFactory
									.create(GsonProvider.INSTANCE.createGson()))
							.addCallAdapterFactory(RxJava2CallAdapterFactory
									.create());

			InterceptorInstaller installer =
					InterceptorInstaller.instance;
			Intrinsics.checkParameterIsNotNull(installer, "action");
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

			try {
				// Only in debug mode does the client get a socket factory whose certificate checks
				// go through TrustAllCertificates; otherwise OkHttp's default TLS setup stays.
				if (CalvirelConfig.debugMode) {
					SSLContext ctx = SSLContext.getInstance("SSL");
					TrustAllCertificates tm = new TrustAllCertificates();
					ctx.init(null, new TrustManager[] {tm}, new SecureRandom());
					Intrinsics.checkExpressionValueIsNotNull(ctx, "ctx");

					SSLSocketFactory ssf = ctx.getSocketFactory();
					Objects.requireNonNull(ssf, "sslSocketFactory == null");
					clientBuilder.sslSocketFactory(ssf, tm);
				}
			} catch (NoSuchAlgorithmException var12) {
				var12.printStackTrace();
			}

			installer.invoke(clientBuilder);
			OkHttpClient okHttpClient = clientBuilder.build();
			Intrinsics.checkExpressionValueIsNotNull(okHttpClient, "createDefaultBuilder().apply(action).build()");
			return builder.client(okHttpClient).build();
		} catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
