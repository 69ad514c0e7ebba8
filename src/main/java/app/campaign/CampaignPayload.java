/*
 * Immutable wrapper holding one campaign schema, set once in the constructor.
 */
package app.campaign;

import com.daldario.nichi.campaign.model.CampaignSchema;

import org.jetbrains.annotations.NotNull;

public final class CampaignPayload {
    @NotNull
    public final CampaignSchema data;

    public CampaignPayload(@NotNull CampaignSchema data) {
        this.data = data;
    }
}
