package app.calvirel.net.http;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Retrofit;

public final class ApiClient
{
	/**
	 * The property table backing the lazy retrofit delegate.
	 */
	public static final KProperty[] propertyDelegates;
	
	public static final ApiClient instance;
	
	public static final Lazy<Retrofit> retrofit;

	static {
		KProperty[] properties = new KProperty[1];
		PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApiClient.class),
				"retrofit", "getRetrofit()Lretrofit2/Retrofit;");
		properties[0] = reference;
		propertyDelegates = properties;
		instance = new ApiClient();
		// The Retrofit instance is built lazily by RetrofitBuilder on first access, so CalvirelConfig
		// must be filled before then.
		retrofit = LazyKt.lazy(RetrofitBuilder.instance);
	}
}
