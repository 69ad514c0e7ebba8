/*
 * Exposes a Koin module whose only content comes from CacheModuleDefinition, which registers a
 * ResourceCache singleton.
 */
package b.a.a.p0.cache;

import org.koin.dsl.ModuleKt;
import org.jetbrains.annotations.NotNull;

import org.koin.core.module.Module;

public final class CacheModule {

    @NotNull
    public static final Module cacheModule = ModuleKt.module(false, false, CacheModuleDefinition.instance);
}
