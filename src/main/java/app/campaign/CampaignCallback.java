package app.campaign;

/**
 * Lifecycle events raised by a campaign view.
 */
public interface CampaignCallback {
    void onClosed();

    void onContentLoaded();

    void onShown();

    /** Moves on to the next campaign, or leaves when there is none. */
    void proceed();

    /** Receives the view that shows the campaign, so it can be dismissed. */
    void attachController(Dismissible controller);
}
