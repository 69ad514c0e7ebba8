/*
 * Maps the relative path "/shop" to ProOptionsActivity through ActivityRoute, and RouteTable
 * registers the shared INSTANCE alongside the other routes.
 */
package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.pro.ProOptionsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ShopRoute extends ActivityRoute {
    public static final ShopRoute INSTANCE = new ShopRoute();

    public ShopRoute() {
        super(parseUri("/shop"), Reflection.getOrCreateKotlinClass(ProOptionsActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Kotlin null check on the parsed Uri, which fails fast if Uri.parse returns null.
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"/shop\")");
        return parse;
    }
}
