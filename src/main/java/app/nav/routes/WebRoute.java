/*
 * Maps the relative path "/web" to the web activity through ActivityRoute, and RouteTable
 * registers the shared INSTANCE alongside the other routes.
 */
package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class WebRoute extends ActivityRoute {
    public static final WebRoute INSTANCE = new WebRoute();

    public WebRoute() {
        super(parseUri("/web"), Reflection.getOrCreateKotlinClass(WebActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Kotlin null check on the parsed Uri, which fails fast if Uri.parse returns null.
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"/web\")");
        return parse;
    }
}
