package app.campaign.content.web;

import app.campaign.content.ContentBase;

/**
 * Stateless marker for web content; one shared instance.
 */
public final class WebContent extends ContentBase {
    public static final WebContent INSTANCE = new WebContent();
}
