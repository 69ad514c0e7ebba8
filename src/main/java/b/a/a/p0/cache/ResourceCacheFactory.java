package b.a.a.p0.cache;

import android.content.Context;

import m.q.b.Function2;
import m.q.c.Lambda;

import p.a.c.k.DefinitionParameters;
import p.a.c.n.Scope;

/**
 * A dependency-injection factory: it resolves a Context from the scope and builds the cache from
 * it.
 */
public final class ResourceCacheFactory extends Lambda implements Function2 {

    public static final ResourceCacheFactory instance = new ResourceCacheFactory();

    @Override
    public Object invoke(Object scope, Object parametersHolder) {
        // The "$receiver" and "it" strings are only labels for parameter checks; the lookup is by
        // Context class with no qualifier.
        Context context = (Context) b.c.a.a.a.l((Scope) scope, "$receiver", (DefinitionParameters) parametersHolder, "it", Context.class, null, null);
        return new ResourceCacheImpl(context);
    }

    public ResourceCacheFactory() {
        super(2);
    }
}
