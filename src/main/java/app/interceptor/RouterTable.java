/*
 * Holds the two inputs to routing: priority-tagged intent factory providers, and the set of
 * interceptors that Router.route searches for a match. The constructor casts the wildcard-typed
 * arguments to the field types and stores the references as given.
 */
package app.interceptor;

import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class RouterTable {

    @NotNull
    public final List<Pair<Integer, IntentFactoryProvider>> globalInterceptorFactories;

    @NotNull
    public final Set<IntentInterceptor> routers;

    public RouterTable(@NotNull List<? extends Pair<Integer, ? extends IntentFactoryProvider>> globalInterceptorFactoryList, @NotNull Set<? extends IntentInterceptor> routers) {
        Intrinsics.checkParameterIsNotNull(globalInterceptorFactoryList, "globalInterceptorFactoryList");
        Intrinsics.checkParameterIsNotNull(routers, "routers");
        this.globalInterceptorFactories = (List<Pair<Integer, IntentFactoryProvider>>) globalInterceptorFactoryList;
        this.routers = (Set<IntentInterceptor>) routers;
    }
}
