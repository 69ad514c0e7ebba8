/*
 * Storage contract keyed by string. It offers typed read and write, an existence check, a
 * last-modified time and clearing. It also has two factories for Kotlin property delegates bound
 * to one key; one of them falls back to a default when nothing is stored.
 */
package b.a.a.p0.cache.store;

import kotlin.properties.ReadWriteProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {
    <T> void write(@NotNull String key, T value);

    @NotNull
    <T> ReadWriteProperty<Object, T> persistedProperty(@NotNull String key);

    long getLastModified(@NotNull String key);

    void clear();

    boolean contains(@NotNull String key);

    @Nullable
    <T> T read(@NotNull String key);

    @NotNull
    <T> ReadWriteProperty<Object, T> persistedPropertyWithDefault(@NotNull String key, T defaultValue);
}
