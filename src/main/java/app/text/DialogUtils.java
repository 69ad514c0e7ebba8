/*
 * Stateless static helpers, most of which build text. They join two or three values with +, append
 * to a caller's StringBuilder and return its contents, or start new builders from a prefix and
 * numbers. The others pass work on: one creates a CancelableJobDialog after handing context and
 * message to i.b, one adds a Kryo trace line built from a class name, one enqueues a request
 * together with a new c built from three values, and one resolves an object by class from a scope
 * after two i.f calls.
 */
package app.text;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daldario.nichi.CancelableJobDialog;
import com.esotericsoftware.kryo.KryoException;

import coroutines.f1;

import m.q.c.i;
import m.q.c.w;

import org.xmlpull.v1.XmlPullParser;

import p.a.c.f.c;

public class DialogUtils {
    /**
     * Plain int addition that wraps on overflow; for example, a() returning 5 with 2 and 3 gives
     * 10.
     */
    public static int sumOf(p.b.a.a source, int add1, int add2) {
        return source.a() + add1 + add2;
    }

    public static CancelableJobDialog createJobDialog(Context context, String message, Context dialogContext, f1 job) {
        // The dialog is built on dialogContext, not on the context passed to i.b.
        i.b(context, message);
        return new CancelableJobDialog(dialogContext, job);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The caller's builder is changed in place, and the returned text includes anything it already
     * held.
     */
    public static String appendAll(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String string) {
        return new StringBuilder().append(string);
    }

    public static StringBuilder newIndexedBuilder(String prefix, int index, String suffix) {
        return new StringBuilder().append(prefix).append(index).append(suffix);
    }

    /**
     * For example, "(", 1, ",", 2, ")" builds "(1,2)".
     */
    public static StringBuilder newPairBuilder(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder concatBuilder(String builder, String string) {
        return new StringBuilder().append(builder).append(string);
    }

    /**
     * The trace line is the fully qualified class name followed by suffix.
     */
    public static void appendTraceClass(Class clazz, StringBuilder builder, String suffix, KryoException exception) {
        builder.append(clazz.getName());
        builder.append(suffix);
        exception.addTrace(builder.toString());
    }

    public static void enqueueRequest(boolean first, boolean second, int number, p.a.c.j.a queue, p.a.c.f.a request) {
        queue.a(request, new c(first, second, number));
    }

    /**
     * scope and params each go to i.f with their message before the lookup; the result is whatever
     * scope.b returns for w.a(clazz), qualify and provider.
     */
    public static Object lookupByClass(p.a.c.n.a scope, String scopeMessage, p.a.c.k.a params, String paramsMessage, Class clazz, p.a.c.l.a qualify, m.q.b.a provider) {
        i.f(scope, scopeMessage);
        i.f(params, paramsMessage);
        return scope.b(w.a(clazz), qualify, provider);
    }

    public static String describeView(RecyclerView recycler, StringBuilder builder) {
        builder.append(recycler.z());
        return builder.toString();
    }

    /**
     * The int is appended in decimal, so "id" and 7 give "id7", and a null string gives "null7".
     */
    public static String concatInt(String string, int number) {
        return string + number;
    }

    public static String concatLong(String builder, long value) {
        return builder + value;
    }

    public static String concatUri(String builder, Uri uri) {
        return builder + uri;
    }

    public static String concatFragment(String tag, Fragment fragment, String suffix) {
        return tag + fragment + suffix;
    }

    /**
     * A null event becomes the text "null" rather than throwing.
     */
    public static String concatObject(String string, Object event) {
        return string + event;
    }

    public static String concatStrings(String date, String suffix) {
        return date + suffix;
    }
}
