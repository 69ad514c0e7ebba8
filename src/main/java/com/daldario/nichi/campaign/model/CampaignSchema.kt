/*
 * Gson model for one campaign entry, holding a payload string and a vendor name, both optional.
 */
package com.daldario.nichi.campaign.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CampaignSchema(
    @SerializedName("payload")
    val payload: String? = null,
    @SerializedName("vendor")
    val vendor: String? = null) {
    companion object {
        const val VENDOR_BUTTER = "butter"
    }
}
