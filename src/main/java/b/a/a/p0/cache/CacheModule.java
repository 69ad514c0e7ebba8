package b.a.a.p0.cache;

import org.jetbrains.annotations.NotNull;

import p.a.c.j.Module;

/**
 * The injection module that registers the resource cache.
 */
public final class CacheModule {

    @NotNull
    public static final Module cacheModule = k.a.f0.a.c0(false, false, CacheModuleDefinition.instance, 3);
}
