/*
 * Builds the request headers that describe the app, device, locale and signed-in user, both as a
 * map and as an ordered list of name/value pairs. Both builders read shared per-process values:
 * the app version name, resolved once when the class loads, and four URL-encoded device strings
 * that EncodedHeaderValue computes on first use through lazy delegates. Every entry passes a
 * filter that drops empty names and null or empty values, so a missing value leaves its header out
 * instead of sending a blank one. Reading the user token blocks the calling thread on a coroutine.
 */
package app.http;

import kotlin.LazyKt;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import b.a.a.p0.channel.Channel;
import app.config.AnalyticsParams;
import b.a.a.p0.provider.ButterKeyVerifier;
import app.device.DeviceUtilKt;

import com.daldario.nichi.user.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonHeaders implements AnalyticsParams {
    public static final CommonHeaders INSTANCE = new CommonHeaders();

    public static final String appVersion;

    static {
        try {
            // If this lookup throws, the exception escapes the static initializer, so loading the
            // class fails with ExceptionInInitializerError and every later use fails with
            // NoClassDefFoundError.
            appVersion = DeviceUtilKt.getGlobalContext().getPackageManager().getPackageInfo(DeviceUtilKt.getGlobalContext().getPackageName(), 0).versionName;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each delegate runs its EncodedHeaderValue lambda on the first getValue and returns the
     * cached string after that; Kotlin's default lazy is synchronized, so concurrent first calls
     * compute it only once.
     */
    public static final Lazy encodedDevice$delegate = LazyKt.lazy(EncodedHeaderValue.DEVICE);
    public static final Lazy encodedBrand$delegate = LazyKt.lazy(EncodedHeaderValue.BRAND);
    public static final Lazy encodedModel$delegate = LazyKt.lazy(EncodedHeaderValue.MODEL);
    public static final Lazy encodedProduct$delegate = LazyKt.lazy(EncodedHeaderValue.PRODUCT);

    /**
     * Adds the pair only when the value is non-null and both key and value are non-empty; a null
     * key would throw on length(), and an existing key is overwritten.
     */
    public final void putIfNotEmpty(@NotNull Map<String, String> $this$putIfNotEmpty, String key, String value) {
        if (value != null && (key.length() > 0) && (value.length() > 0)) {
            $this$putIfNotEmpty.put(key, value);
        }
    }

    /**
     * Uses the same filter as putIfNotEmpty but appends to a list, so a repeated key adds a second
     * pair instead of replacing the first.
     */
    private void packName(List<Pair<String, String>> list, String key, String value) {
        if (key.length() > 0 && value != null && value.length() > 0) {
            list.add(new Pair<>(key, value));
        }
    }

    @NotNull
    public final String getResolution() {
        Resources resources = DeviceUtilKt.getGlobalContext().getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + "@" + displayMetrics.density;
    }

    @NotNull
    public final String getDeviceDescription() {
        return Build.BRAND + " " + Build.MODEL + " " + Build.PRODUCT;
    }

    @NotNull
    public final String getBrand() {
        String str = Build.BRAND;
        Intrinsics.checkExpressionValueIsNotNull(str, "Build.BRAND");
        return str;
    }

    @Nullable
    public final String getUserToken() {
        try {
            // A null result means no user is loaded and yields a null token; any failure is
            // rethrown unchanged.
            UserInfo userInfo = (UserInfo) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, new SessionLoaderCoroutine());
            if (userInfo != null) {
                return userInfo.getToken();
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public final String getChannel() {
        return Channel.instance.getActualChannel();
    }

    @NotNull
    public final String getTimeZone() {
        // Formats epoch millis 0 in the default time zone, so the result is that zone's offset as
        // of that instant rather than a date.
        String format = new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(0);
        Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(\"ZZZZ\",…e.getDefault()).format(0)");
        return format;
    }

    @Override
    @NotNull
    public Map<String, String> getParams() {
        // LinkedHashMap keeps insertion order: language, brand, channel, time zone.
        LinkedHashMap hashMap = new LinkedHashMap();
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "locale");
        putIfNotEmpty(hashMap, "X-Butter-Language", locale.getLanguage());
        INSTANCE.getBrand();
        String str = Build.BRAND;
        putIfNotEmpty(hashMap, "X-Butter-Brand", str);

        putIfNotEmpty(hashMap, "X-Butter-Channel", INSTANCE.getChannel());
        putIfNotEmpty(hashMap, "X-Butter-Time-Zone", INSTANCE.getTimeZone());
        return hashMap;
    }

    @Override
    @NotNull
    public List<Pair<String, String>> getParamList() {
        ArrayList<Pair<String, String>> arrayList = new ArrayList<>();
        packName(arrayList, "X-Butter-OS", "Android");
        Locale locale = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale, "locale");
        packName(arrayList, "X-Butter-Language", locale.getLanguage());
        Locale locale2 = Locale.getDefault();
        Intrinsics.checkExpressionValueIsNotNull(locale2, "locale");
        packName(arrayList, "X-Butter-Region", locale2.getCountry());
        packName(arrayList, "X-Butter-Version", appVersion);
        packName(arrayList, "X-Butter-Device", (String) encodedDevice$delegate.getValue());
        packName(arrayList, "X-Butter-Brand", (String) encodedBrand$delegate.getValue());
        packName(arrayList, "X-Butter-Model", (String) encodedModel$delegate.getValue());
        packName(arrayList, "X-Butter-Product", (String) encodedProduct$delegate.getValue());
        packName(arrayList, "X-Butter-Application-ID", DeviceUtilKt.getGlobalContext().getPackageName());
        packName(arrayList, "X-Butter-Time-Zone", INSTANCE.getTimeZone());
        packName(arrayList, "X-Butter-Channel", INSTANCE.getChannel());
        packName(arrayList, "X-Butter-Resolution", INSTANCE.getResolution());
        packName(arrayList, "X-Butter-Debug-Token", ButterKeyVerifier.instance.isDebug() ? "DEBUG_TOKEN_PLACEHOLDER" : "");
        // The value always carries the prefix, so this pair is never filtered out.
        packName(arrayList, "Authorization", "Butter " + INSTANCE.getUserToken());
        if (ButterKeyVerifier.instance.isDebug()) {
            packName(arrayList, "X-Butter-Debug-Token", "DEBUG_TOKEN_PLACEHOLDER");
        }
        return arrayList;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
