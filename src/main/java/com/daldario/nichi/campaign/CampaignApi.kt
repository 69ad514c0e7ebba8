/*
 * Retrofit service that fetches the campaign configuration as a suspend call.
 */
package com.daldario.nichi.campaign

import com.daldario.nichi.campaign.model.RespCampaignConfig
import retrofit2.http.GET

interface CampaignApi {

    @GET("/mood/configs/campaigns")
    suspend fun getAdCampaigns(): RespCampaignConfig?
}
