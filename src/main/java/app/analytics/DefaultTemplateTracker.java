/*
 * Singleton TemplateTracker that uses the base title map unchanged.
 */
package app.analytics;

public final class DefaultTemplateTracker extends TemplateTracker {
    public static final DefaultTemplateTracker INSTANCE = new DefaultTemplateTracker();
}
