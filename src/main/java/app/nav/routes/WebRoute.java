package app.nav.routes;

import android.net.Uri;

import app.interceptor.ActivityRoute;

import com.daldario.nichi.web.WebActivity;

import m.q.c.i;
import m.q.c.w;

public final class WebRoute extends ActivityRoute {
    public static final WebRoute INSTANCE = new WebRoute();

    public WebRoute() {
        // Maps the relative path "/web" to WebActivity; the path has no scheme or host.
        super(parseUri("/web"), w.a(WebActivity.class));
    }

    private static Uri parseUri(String path) {
        Uri parse = Uri.parse(path);
        // Fails fast if parsing returned null, naming the expression in the error text.
        i.b(parse, "Uri.parse(\"/web\")");
        return parse;
    }
}
