/*
 * Koin definition function that builds the object served for the cross-border module: it pulls the
 * shared Retrofit instance out of the resolving scope, creates a CrossBorderApi client from it and
 * wraps that client in a CrossBorderRegionChecker.
 */
package app.crossborder;

import kotlin.jvm.internal.Reflection;
import app.crossborder.storage.CrossBorderRegionChecker;

import com.daldario.policy.crossborder.CrossBorderApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

public final class CrossBorderFactory extends Lambda implements Function2 {
    public static final CrossBorderFactory INSTANCE;

    static {
        INSTANCE = new CrossBorderFactory();
    }

    public CrossBorderFactory() {
        // Arity 2 matches Function2: Koin passes the scope and the definition parameters, and the
        // parameters go unused.
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        // Retrofit must already be declared in a loaded module, since it is looked up with no
        // qualifier and no parameters.
        Object api = ((Retrofit) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(CrossBorderApi.class);
        Intrinsics.checkExpressionValueIsNotNull(api, "get<Retrofit>().create(CrossBorderApi::class.java)");
        return new CrossBorderRegionChecker(((CrossBorderApi) api));
    }
}
