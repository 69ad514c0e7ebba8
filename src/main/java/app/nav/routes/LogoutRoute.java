/*
 * Maps the relative path "/logout" to the logout activity through ActivityRoute, and RouteTable
 * registers the shared INSTANCE alongside the other routes.
 */
package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.logout.LogoutActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class LogoutRoute extends ActivityRoute {
    public static final LogoutRoute INSTANCE = new LogoutRoute();

    public LogoutRoute() {
        super(parseUri("/logout"), Reflection.getOrCreateKotlinClass(LogoutActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Kotlin null check on the parsed Uri, which fails fast if Uri.parse returns null.
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"/logout\")");
        return parse;
    }
}
