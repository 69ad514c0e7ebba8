/*
 * Koin definition function that builds the ResourceCache: it pulls the Android Context from the
 * resolving scope and passes it to ResourceCacheImpl.
 */
package b.a.a.p0.cache;

import kotlin.jvm.internal.Reflection;
import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ResourceCacheFactory extends Lambda implements Function2 {

    public static final ResourceCacheFactory instance = new ResourceCacheFactory();

    @Override
    public Object invoke(Object scope, Object parametersHolder) {
        // Context must already be declared in the Koin graph; otherwise Scope.get throws before
        // the cache is built.
        Context context = (Context) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        return new ResourceCacheImpl(context);
    }

    public ResourceCacheFactory() {
        super(2);
    }
}
