/*
 * Paper-backed ResourceCache. The constructor initialises Paper, then opens an "app" store and a
 * "cachedFile" store. The app store holds the app identification and domain name as persisted
 * properties. The cachedFile store holds CachedRemoteResFile records by resource id. The string
 * getters and setters delegate to property objects bound to keys in the app store, so each read
 * and write goes to Paper storage rather than an in-memory copy.
 */
package b.a.a.p0.cache;

import timber.log.Timber;
import android.content.Context;

import b.a.a.p0.cache.store.BookKeyValueStore;
import b.a.a.p0.cache.store.KeyValueStore;
import b.a.a.p0.provider.ButterKeyVerifier;

import com.daldario.nichi.core.cache.model.CachedRemoteResFile;

import io.paperdb.Paper;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadWriteProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResourceCacheImpl implements ResourceCache {

    /**
     * Property metadata handed to the delegates: index 0 belongs to appIdentification and index 1
     * to domainName, and each accessor must pass the matching index. The BookKeyValueStore
     * delegates ignore it and select values only by their captured key.
     */
    public static final KProperty[] properties = {
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResourceCacheImpl.class),
                    "appIdentification",
                    "getAppIdentification()Ljava/lang/String;"),
            new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ResourceCacheImpl.class), "domainName",
                    "getDomainName()Ljava/lang/String;")
    };

    @Nullable
    public final ReadWriteProperty appIdentification;
    @Nullable
    public final ReadWriteProperty domainName;
    public final KeyValueStore appStore;
    public final KeyValueStore cachedFileStore;

    public ResourceCacheImpl(@NotNull Context context) {
        // Paper.init must run before any Paper.book call, so it has to precede the openStore calls
        // below.
        Paper.init(context);
        // The first call here triggers the whole provider-based debug lookup in ButterKeyVerifier;
        // Paper's log level changes only when it resolves true.
        if (ButterKeyVerifier.instance.isDebug()) {
            Paper.setLogLevel(2);
        }
        this.appStore = openStore("app");
        // "app id" and "domain_name" are the on-disk key names; renaming them would leave
        // previously saved values unreachable.
        this.appIdentification = this.appStore.persistedProperty("app id");
        this.domainName = this.appStore.persistedProperty("domain_name");
        this.cachedFileStore = openStore("cachedFile");
    }

    @Override
    @Nullable
    public CachedRemoteResFile getCachedFile(@NotNull String resId) {
        String message = "getCachedFile : " + resId;
        Object[] args = new Object[0];
        Timber.d(message, args);
        // Paper yields null for a key never written, so a resource id with no saved record returns
        // null; the cast assumes only CachedRemoteResFile values are written under these keys.
        return (CachedRemoteResFile) this.cachedFileStore.read(resId);
    }

    @Override
    public void saveCachedFile(@NotNull String resId, @NotNull CachedRemoteResFile cachedRemoteResFile) {
        String message = "saveCachedFile : " + resId + ", " + cachedRemoteResFile;
        Object[] args = new Object[0];
        Timber.d(message, args);
        this.cachedFileStore.write(resId, cachedRemoteResFile);
    }

    @Override
    @NotNull
    public KeyValueStore openStore(@NotNull String cacheFileName) {
        return new BookKeyValueStore(cacheFileName);
    }

    @Override
    @Nullable
    public String getAppIdentification() {
        return (String) this.appIdentification.getValue(this, properties[0]);
    }

    @Override
    @Nullable
    public String getDomainName() {
        return (String) this.domainName.getValue(this, properties[1]);
    }

    @Override
    public void setDomainName(@Nullable String value) {
        this.domainName.setValue(this, properties[1], value);
    }

    @Override
    public void setAppIdentification(@Nullable String value) {
        this.appIdentification.setValue(this, properties[0], value);
    }

    @Override
    public void logout(@NotNull String domainName) {
        // Clears the identification before writing the new domain; both live in the app store, so
        // the change is persisted, not just held in memory.
        setAppIdentification(null);
        setDomainName(domainName);
    }
}
