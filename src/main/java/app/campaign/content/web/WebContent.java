package app.campaign.content.web;

import android.app.Activity;
import android.view.ViewGroup;

import app.campaign.CampaignCallback;
import app.campaign.content.ContentBase;

/**
 * Stateless marker for web content; one shared instance.
 */
public final class WebContent extends ContentBase {
    public static final WebContent INSTANCE = new WebContent();

    /**
     * Loads the campaign page in a web view for the splash screen; the view reveals itself in the
     * container once loaded and is handed to the callback, which dismisses it.
     */
    public void makeSplashView(String payload, Activity activity, ViewGroup container, CampaignCallback callback) {
        callback.attachController(new WebCampaignView(payload, activity, container, callback));
    }
}
