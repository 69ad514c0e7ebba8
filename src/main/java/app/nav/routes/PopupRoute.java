/*
 * Maps the relative path "/popup" to the popup activity through ActivityRoute, and RouteTable
 * registers the shared INSTANCE alongside the other routes.
 */
package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.popup.PopupActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class PopupRoute extends ActivityRoute {
    public static final PopupRoute INSTANCE = new PopupRoute();

    public PopupRoute() {
        super(parseUri("/popup"), Reflection.getOrCreateKotlinClass(PopupActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Kotlin null check on the parsed Uri, which fails fast if Uri.parse returns null.
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"/popup\")");
        return parse;
    }
}
