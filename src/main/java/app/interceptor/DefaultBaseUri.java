/*
 * Lazily supplies the router's base Uri as a no-argument function: it parses a fixed scheme Uri
 * and, if parsing throws, logs a warning and parses an empty string instead.
 */
package app.interceptor;

import android.net.Uri;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultBaseUri extends Lambda implements Function0 {
    public static final DefaultBaseUri INSTANCE = new DefaultBaseUri();

    public DefaultBaseUri() {
        super(0);
    }

    @Override
    public Object invoke() {
        Uri parse;
        try {
            parse = Uri.parse("sampleapp:///");
        } catch (Throwable th) {
            Log.w("Router", "No baseUri be found, maybe you should add a @RouterBaseUri annotation on any class.", th);
            parse = Uri.parse("");
        }
        return parse;
    }
}
