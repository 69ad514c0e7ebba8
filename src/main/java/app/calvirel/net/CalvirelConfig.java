/*
 * Process-wide static configuration for the HTTP client, filled by host(...) and read by
 * HeaderInterceptor, RetrofitBuilder and PostErrorLogger. host(...) must run before the first
 * network use, because the lazily built Retrofit instance and every request read these fields.
 */
package app.calvirel.net;

import android.app.Application;

import app.provider.AppCredentials;
import app.provider.DeviceIdentifiers;
import app.provider.StringSupplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.content.pm.PackageManager;

public final class CalvirelConfig {
	/**
	 * Starts as true, so debug logging and the debug-only client setup apply until host(...) sets
	 * the real value.
	 */
	public static boolean debugMode = true;

	@NotNull
	public static String host;

	@NotNull
	public static String applicationId;

	@NotNull
	public static Application application;

	@NotNull
	public static String versionName;

	public static DeviceIdentifiers userProvider;

	@Nullable
	public static StringSupplier session;

	public static AppCredentials channelConfig;

	/**
	 * Sets everything the tracking client reads; the application id and version come from the
	 * application's package.
	 */
	public static void host(@NotNull String host, boolean debug, @NotNull Application application,
			@Nullable StringSupplier session, @NotNull AppCredentials channelConfig,
			@NotNull DeviceIdentifiers userProvider) {
		CalvirelConfig.host = host;
		CalvirelConfig.debugMode = debug;
		CalvirelConfig.application = application;
		CalvirelConfig.applicationId = application.getPackageName();
		try {
			// The version comes from the installed package's info; flags 0 asks for no extra data.
			CalvirelConfig.versionName = application.getPackageManager()
					.getPackageInfo(application.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package can't be found, the version header is sent as an empty string.
			CalvirelConfig.versionName = "";
		}
		CalvirelConfig.session = session;
		CalvirelConfig.channelConfig = channelConfig;
		CalvirelConfig.userProvider = userProvider;
	}
}
