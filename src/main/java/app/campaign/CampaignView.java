/*
 * Marker type for campaign views; adds nothing beyond being dismissible.
 */
package app.campaign;

public interface CampaignView extends Dismissible {
}
