/*
 * KeyValueStore over one Paper book named by cacheFileName, with every operation forwarded to that
 * book. The first operation on an instance runs inside a lock on the instance and then sets
 * firstAccess to false; later calls go to the book without locking. persistedProperty and
 * persistedPropertyWithDefault wrap read and write for a single key into ReadWriteProperty
 * delegates, so each property access hits storage.
 */
package b.a.a.p0.cache.store;

import io.paperdb.Book;
import io.paperdb.Paper;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BookKeyValueStore implements KeyValueStore {

    @NotNull
    public final String cacheFileName;
    public final Book book;
    // Only accesses made while this is true are synchronized.
    public volatile boolean firstAccess;

    public BookKeyValueStore(@NotNull String cacheFileName) {
        this.cacheFileName = cacheFileName;
        // Paper.book relies on Paper.init having run already, which ResourceCacheImpl does before
        // opening any store.
        this.book = Paper.book(this.cacheFileName);
        this.firstAccess = true;
    }

    @Override
    public <T> void write(@NotNull String key, T value) {
        // Threads that read true at the same moment each enter the block in turn; the flag reads
        // false only after one of them has finished its write.
        if (this.firstAccess) {
            synchronized (this) {
                this.book.write(key, value);
                this.firstAccess = false;
            }
            return;
        }
        this.book.write(key, value);
    }

    @Override
    @NotNull
    public <T> ReadWriteProperty<Object, T> persistedProperty(@NotNull String key) {
        // The delegate ignores thisRef and property; the key captured here alone decides which
        // stored value is read or written.
        return new ReadWriteProperty<Object, T>() {

            @Override
            @Nullable
            public T getValue(@NotNull Object thisRef, @NotNull KProperty<?> property) {
                return BookKeyValueStore.this.read(key);
            }

            @Override
            public void setValue(@NotNull Object thisRef, @NotNull KProperty<?> property, @Nullable T value) {
                BookKeyValueStore.this.write(key, value);
            }
        };
    }

    @Override
    public long getLastModified(@NotNull String key) {
        long lastModified;
        if (this.firstAccess) {
            synchronized (this) {
                lastModified = this.book.lastModified(key);
                this.firstAccess = false;
            }
            return lastModified;
        }
        return this.book.lastModified(key);
    }

    @Override
    public void clear() {
        if (this.firstAccess) {
            synchronized (this) {
                // destroy removes the whole book, every key in it, not a single entry.
                this.book.destroy();
                this.firstAccess = false;
            }
            return;
        }
        this.book.destroy();
    }

    @Override
    public boolean contains(@NotNull String key) {
        boolean contains;
        if (this.firstAccess) {
            synchronized (this) {
                contains = this.book.contains(key);
                this.firstAccess = false;
            }
            return contains;
        }
        return this.book.contains(key);
    }

    @Override
    @Nullable
    public <T> T read(@NotNull String key) {
        T t;
        if (this.firstAccess) {
            synchronized (this) {
                // Paper returns null for a missing key; the generic result is unchecked, so a
                // wrong type surfaces as a ClassCastException at the caller.
                t = this.book.read(key);
                this.firstAccess = false;
            }
            return t;
        }
        return this.book.read(key);
    }

    @Override
    @NotNull
    public <T> ReadWriteProperty<Object, T> persistedPropertyWithDefault(@NotNull String key, T defaultValue) {
        return new ReadWriteProperty<Object, T>() {

            @Override
            public T getValue(@NotNull Object thisRef, @NotNull KProperty<?> property) {
                // A missing key reads as null and yields defaultValue; e.g. with default 5 and
                // nothing saved, getValue returns 5, and after setValue(7) it returns 7.
                T value = BookKeyValueStore.this.read(key);
                return value == null ? defaultValue : value;
            }

            @Override
            public void setValue(@NotNull Object thisRef, @NotNull KProperty<?> property, T value) {
                // The value is stored as given, even when it equals defaultValue.
                BookKeyValueStore.this.write(key, value);
            }
        };
    }
}
