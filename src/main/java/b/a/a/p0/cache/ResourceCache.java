/*
 * Contract for a persistent cache. It stores remote resource file records keyed by resource id and
 * two stored strings, an app identification and a domain name. It can also open further named
 * key-value stores.
 */
package b.a.a.p0.cache;

import b.a.a.p0.cache.store.KeyValueStore;

import com.daldario.nichi.core.cache.model.CachedRemoteResFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResourceCache {

    @Nullable
    CachedRemoteResFile getCachedFile(@NotNull String resId);

    @Nullable
    String getAppIdentification();

    void saveCachedFile(@NotNull String resId, @NotNull CachedRemoteResFile cachedRemoteResFile);

    @Nullable
    String getDomainName();

    @NotNull
    KeyValueStore openStore(@NotNull String cacheFileName);

    void setDomainName(@Nullable String value);

    void setAppIdentification(@Nullable String value);

    /**
     * Forgets the signed-in account and moves to the given domain, where the next login happens.
     */
    void logout(@NotNull String domainName);
}
