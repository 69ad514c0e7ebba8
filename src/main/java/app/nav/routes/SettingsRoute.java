/*
 * Maps the relative path "/settings" to the settings activity through ActivityRoute, and
 * RouteTable registers the shared INSTANCE alongside the other four routes.
 */
package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.settings.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class SettingsRoute extends ActivityRoute {
    public static final SettingsRoute INSTANCE = new SettingsRoute();

    public SettingsRoute() {
        super(parseUri("/settings"), Reflection.getOrCreateKotlinClass(SettingsActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Kotlin null check on the parsed Uri, which fails fast if Uri.parse returns null.
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"/settings\")");
        return parse;
    }
}
