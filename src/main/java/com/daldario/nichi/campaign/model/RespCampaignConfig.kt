/*
 * Gson model of the campaign response: campaign lists keyed by name, where splashCampaignData
 * returns the "splash" list or null.
 */
package com.daldario.nichi.campaign.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespCampaignConfig(
    @SerializedName("campaigns")
    val campaigns: Map<String, List<CampaignSchema>>? = null,
    @SerializedName("type")
    val type: String? = null) {
    val splashCampaignData get() = campaigns?.get("splash")
}
