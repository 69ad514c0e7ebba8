package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.pro.ProOptionsActivity;

import m.q.c.i;
import m.q.c.w;

public final class ShopRoute extends ActivityRoute {
    public static final ShopRoute INSTANCE = new ShopRoute();

    public ShopRoute() {
        // The path "/shop" opens ProOptionsActivity, not a class named after shop.
        super(parseUri("/shop"), w.a(ProOptionsActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Fails fast if parsing returned null, naming the expression in the error text.
        i.b(parse, "Uri.parse(\"/shop\")");
        return parse;
    }
}
