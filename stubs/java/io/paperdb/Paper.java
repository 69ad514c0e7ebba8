// Stand-in for the Paper key-value library (io.paperdb), which is not served here: written from
// the app's calls (ResourceCacheImpl, BookKeyValueStore), not from the vendor's code. Books are
// real folders on disk; see Book.
package io.paperdb;

import android.content.Context;

public final class Paper {
    private static volatile Context appContext;
    /** Kept only so callers can set it; this stand-in logs nothing. */
    static volatile int logLevel;

    private Paper() {}

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The book stored under getFilesDir()/io.paperdb/name. init must have been called first. */
    public static Book book(String name) {
        Context c = appContext;
        // Paper itself throws its PaperDbException here rather than IllegalStateException.
        if (c == null) throw new IllegalStateException("Paper.init(Context) was not called");
        return new Book(new java.io.File(new java.io.File(c.getFilesDir(), "io.paperdb"), name));
    }
}
