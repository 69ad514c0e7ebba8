package app.campaign;

/**
 * Lifecycle events raised by a campaign view.
 */
public interface CampaignCallback {
    void onClosed();

    void onContentLoaded();

    void onShown();
}
