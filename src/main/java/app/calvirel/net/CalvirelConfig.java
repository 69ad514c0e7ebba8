package app.calvirel.net;

import android.app.Application;

import app.provider.AppCredentials;
import app.provider.DeviceIdentifiers;
import app.provider.StringSupplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process-wide settings that must be assigned before any request is built. Readers throw if a
 * required value is still null.
 */
public final class CalvirelConfig {
	/**
	 * Defaults to true, so the debug-only branches run unless this is cleared.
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

	/**
	 * Nullable, unlike the required fields above.
	 */
	@Nullable
	public static StringSupplier session;

	public static AppCredentials channelConfig;
}
