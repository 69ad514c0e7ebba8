/*
 * Singleton EventTracker with no behaviour of its own.
 */
package app.analytics;

public final class SimpleEventTracker extends EventTracker {
    public static final SimpleEventTracker INSTANCE = new SimpleEventTracker();
}
