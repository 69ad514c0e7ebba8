/*
 * OkHttp interceptor that copies each outgoing request, adds identity, device, locale, time zone
 * and screen headers, and passes the new request down the chain. Device strings are URL-encoded
 * once in the constructor. Locale, resolution and config values are read on every call, so later
 * changes to CalvirelConfig show up in the next request. userProvider, versionName, applicationId
 * and application must be set first, or the request fails before it is sent.
 */
package app.calvirel.net.http;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.calvirel.net.CalvirelConfig;
import app.provider.AppCredentials;
import app.provider.DeviceIdentifiers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import org.jetbrains.annotations.NotNull;

public final class HeaderInterceptor
  implements Interceptor
{
  // Adds the client, device and locale headers to every request.
  @Override
  @NotNull
  public Response intercept(@NotNull Interceptor.Chain chain) {
    try {
      Intrinsics.checkParameterIsNotNull(chain, "chain");
      Request originalRequest = chain.request();
      RequestBody tmp = originalRequest.body();

      Request.Builder builder = originalRequest.newBuilder();
      Locale locale;
      // From API 24 the configuration holds a locale list and its first entry is used; older
      // releases read the single locale field.
      if (Build.VERSION.SDK_INT >= 24) {
        Configuration configuration = getResources().getConfiguration();
        Intrinsics.checkExpressionValueIsNotNull(configuration, "applicationResources.configuration");
        locale = configuration.getLocales().get(0);
      } else {
        locale = getResources().getConfiguration().locale;
      }

      AppCredentials userAgent = CalvirelConfig.channelConfig;
      String userAgentCopy = userAgent != null ? userAgent.getAppId() : null;
      if (userAgentCopy != null) {
        // The header is removed first, so the app id replaces any User-Agent already set instead
        // of adding a second one. When channelConfig or its app id is null, the existing
        // User-Agent stays.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", userAgentCopy);
      }
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      String resolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + '@' + displayMetrics.density;
      DeviceIdentifiers timestamp = CalvirelConfig.userProvider;
      // userProvider is required and the request fails here without it, while a null device id
      // only leaves out the Authorization header.
      if (timestamp == null) {
        Intrinsics.throwUninitializedPropertyAccessException("userProvider");
        throw null;
      }
      String deviceId = timestamp.getDeviceId();
      if (deviceId != null) {
        builder.addHeader("Authorization", deviceId);
      }
      String versionName = CalvirelConfig.versionName;
      if (versionName == null) {
        Intrinsics.throwUninitializedPropertyAccessException("versionName");
        throw null;
      }
      builder.addHeader("X-Butter-Version", versionName);

      Intrinsics.checkExpressionValueIsNotNull(locale, "local");
      String language = locale.getLanguage();
      builder.addHeader("X-Butter-Language", language);
      String country = locale.getCountry();
      builder.addHeader("X-Butter-Region", country);
      String os = "Android " + Build.VERSION.RELEASE;
      builder.addHeader("X-Butter-OS", os);

      String cur = deviceInfo;
      builder.addHeader("X-Butter-Device", cur);
      cur = brand;
      builder.addHeader("X-Butter-Brand", cur);
      cur = model;
      builder.addHeader("X-Butter-Model", cur);
      cur = product;
      builder.addHeader("X-Butter-Product", cur);
      AppCredentials channelConfig = CalvirelConfig.channelConfig;
      String channel;
      if (channelConfig != null) {
        channel = channelConfig.getAppSecret();
      } else {
        channel = null;
      }

      // Like the User-Agent, the channel header is skipped when channelConfig or its secret is
      // null.
      if (channel != null) {
        builder.addHeader("X-Butter-Channel", channel);
      }

      String applicationId = CalvirelConfig.applicationId;
      if (applicationId == null) {
        Intrinsics.throwUninitializedPropertyAccessException("applicationId");
        throw null;
      }
      builder.addHeader("X-Butter-Application-ID", applicationId);
      // Formats instant 0 with pattern ZZZZ in the default time zone, so the header carries only
      // the zone's offset text and no real date.
      String timeZone = new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(0);
      builder.addHeader("X-Butter-Time-Zone", timeZone);
      builder.addHeader("X-Butter-Resolution", resolution);

      if (CalvirelConfig.debugMode) {
        builder.addHeader("X-Butter-Debug-Token", "debug-token-placeholder");
      }
      Response proceed = chain.proceed(builder.build());

      Intrinsics.checkExpressionValueIsNotNull(proceed, "chain.proceed(request)");

      return proceed;
    } catch (Throwable ex) {
      // Any failure, including an IOException from proceed, is rethrown as is rather than wrapped.
      throw sneakyThrow(ex);
    }
  }

  public final Resources getResources() {
      Application application = CalvirelConfig.application;
      if (application == null) {
        Intrinsics.throwUninitializedPropertyAccessException("application");
        throw null;
      }

      Resources var1 = application.getResources();
      Intrinsics.checkExpressionValueIsNotNull(var1, "Calvirel.application.resources");
      return var1;
  }

  public final String deviceInfo;
  public final String brand;
  public final String model;
  public final String product;

    /**
     * URLEncoder turns spaces into '+', so brand "abc", model "Z 5" and product "p" give device
     * "abc+Z+5+p" and model "Z+5". Build values are fixed for the process, so each field is
     * computed once per interceptor.
     */
    public HeaderInterceptor(){
      try {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        this.deviceInfo = URLEncoder.encode(brand + ' ' + model + ' ' + product, "utf-8");
        this.brand = URLEncoder.encode(brand, "utf-8");
        this.model = URLEncoder.encode(model, "utf-8");
        this.product = URLEncoder.encode(product, "utf-8");
      } catch (Throwable ex) {
        throw sneakyThrow(ex);
      }
    }

  /**
   * Throws the given throwable unchanged; the unchecked cast lets checked exceptions leave methods
   * that don't declare them.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
