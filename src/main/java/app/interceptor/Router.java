/*
 * Routes a path or an Intent to a handler. A static initializer loads the route table once, by
 * reflection, and falls back to an empty table if loading fails. Each public entry point wraps its
 * caller in a LauncherWrapper, turns a path into an Intent whose data is the parsed Uri, and
 * passes it to route. route then picks the first matching IntentInterceptor or the default
 * handler. The base Uri is computed lazily on first access, apart from the table.
 */
package app.interceptor;

import kotlin.LazyKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import app.nav.groups.DefaultRouteGroup;

import kotlin.Lazy;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PackageReference;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Router {

    /**
     * Reflection metadata for the lazily delegated baseUri property; its single element is filled
     * in the static initializer.
     */
    public static final KProperty[] delegatedProperties;

    @NotNull
    public static final RouterTable routerTable;

    /**
     * Created when the class loads but evaluated only on the first getBaseUri call, which runs
     * DefaultBaseUri once and caches the result.
     */
    @NotNull
    public static final Lazy baseUri$delegate = LazyKt.lazy(DefaultBaseUri.INSTANCE);

    @NotNull
    public static Uri getBaseUri() {
        return (Uri) baseUri$delegate.getValue();
    }

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        kPropertyArr[0] = new PropertyReference0Impl(new PackageReference(Router.class, "router-lib_release"), "baseUri", "getBaseUri()Landroid/net/Uri;");
        delegatedProperties = kPropertyArr;
        RouterTable routerTable2;
        try {
            HashSet routers = new HashSet();
            ArrayList interceptors = new ArrayList();
            // The generated table joins the build with its activities; until then the fallback below.
            RouterTable routerTable3 = (RouterTable) Class.forName("app.nav.routes.RouteTable").getField("INSTANCE").get(null);
            // Copies the generated factories and routers into fresh collections before handing
            // them to DefaultRouteGroup.
            interceptors.addAll(routerTable3.globalInterceptorFactories);
            routers.addAll(routerTable3.routers);
            routerTable2 = new DefaultRouteGroup(interceptors, routers);
        } catch (Throwable th) {
            // Fall back to an empty table when no generated routes are available.
            Log.w("Router", "init error, maybe the annotation is not be used: ", th);
            EmptyList emptyList = EmptyList.INSTANCE;
            EmptySet emptySet = EmptySet.INSTANCE;
            // RouterTable is abstract, so an empty anonymous subclass is built; with no routers,
            // every route call falls through to DefaultRouteHandler.
            routerTable2 = new RouterTable(emptyList, emptySet) {
            };
        }
        routerTable = routerTable2;
    }

    public static final boolean routeFromActivity(@NotNull Activity route, @NotNull String path) {
        Intrinsics.checkParameterIsNotNull(route, "$this$route");
        Intrinsics.checkParameterIsNotNull(path, "path");
        // Mask 6 selects the defaults for both trailing arguments, so this call never asks for a
        // result and returns what the handler's handleIntent reports.
        return appendConfig$default(new ActivityLauncher(route), path, false, null, 6);
    }

    public static final boolean routeIntentFromContext(@NotNull Context contextRoute, @NotNull Intent intent) {
        Intrinsics.checkParameterIsNotNull(contextRoute, "$this$route");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        return appendConfig$default(new ContextLauncher(contextRoute), intent, false, null, 6);
    }

    public static final boolean routePathFromContext(@NotNull Context contextRoute, @NotNull String str) {
        Intrinsics.checkParameterIsNotNull(contextRoute, "$this$route");
        Intrinsics.checkParameterIsNotNull(str, "path");
        return appendConfig$default(new ContextLauncher(contextRoute), str, false, (Integer) null, 6);
    }


    /**
     * Returns the handler's boolean result. If hasResult is true and requestCode is null, the
     * method throws IllegalStateException once the handler has been chosen, before any handler
     * method is called.
     */
    public static final boolean route(@NotNull LauncherWrapper launcherWrapper, @NotNull Intent intent, boolean hasResult, @Nullable Integer requestCode) {
        IntentInterceptor intentInterceptor;
        Intrinsics.checkParameterIsNotNull(launcherWrapper, "$this$route");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        RouterTable routerTable2 = routerTable;
        Objects.requireNonNull(routerTable2);
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Use the first router that accepts the intent, else the default handler.
        Iterator<IntentInterceptor> it = routerTable2.routers.iterator();
        while (true) {
            if (it.hasNext()) {
                IntentInterceptor next = it.next();
                if (next.matchesIntent(intent)) {
                    intentInterceptor = next;
                    break;
                }
            } else {
                intentInterceptor = null;
                break;
            }
        }
        IntentInterceptor requireNotNullKoin = intentInterceptor;
        if (requireNotNullKoin == null) {
            requireNotNullKoin = DefaultRouteHandler.INSTANCE;
        }
        // Example: hasResult true with requestCode 7 calls handleActivityResult with 7; hasResult
        // false ignores requestCode and calls handleIntent.
        if (hasResult) {
            if (requestCode != null) {
                return requireNotNullKoin.handleActivityResult(launcherWrapper, requestCode.intValue(), intent);
            }
            throw new IllegalStateException(("Request " + "code" + " is not set").toString());
        } else {
            return requireNotNullKoin.handleIntent(launcherWrapper, intent);
        }
    }

    // Default-argument bridge: mask bit 2 resets the result flag; the request code is passed as null.
    public static boolean appendConfig$default(LauncherWrapper launcherWrapper, String str, boolean z, Integer num, int i) {
        Integer num2 = (i & 4) != 0 ? null : num;
        if ((i & 2) != 0) {
            z = false;
        }
        Intrinsics.checkParameterIsNotNull(launcherWrapper, "$this$route");
        Intrinsics.checkParameterIsNotNull(str, "path");
        // No component, action or extras are set on the new Intent, so the parsed Uri is all the
        // matchers receive from a path.
        Uri parse = Uri.parse(str);
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(path)");
        Intrinsics.checkParameterIsNotNull(launcherWrapper, "$this$route");
        Intrinsics.checkParameterIsNotNull(parse, "uri");
        Intent intent = new Intent();
        intent.setData(parse);
        return route(launcherWrapper, intent, z, null);
    }

    /**
     * The Intent overload of the same bridge: the intent goes to route as given, and the request
     * code is again null whatever num holds.
     */
    public static boolean appendConfig$default(LauncherWrapper launcherWrapper, Intent intent, boolean z, Integer num, int i) {
        Integer num2 = (i & 4) != 0 ? null : null;
        if ((i & 2) != 0) {
            z = false;
        }
        return route(launcherWrapper, intent, z, (Integer) null);
    }
}
