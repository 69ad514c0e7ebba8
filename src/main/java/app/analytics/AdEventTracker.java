/*
 * Singleton EventTracker for ad events, adding no behaviour of its own.
 */
package app.analytics;

public final class AdEventTracker extends EventTracker {
    public static final AdEventTracker INSTANCE = new AdEventTracker();
}
