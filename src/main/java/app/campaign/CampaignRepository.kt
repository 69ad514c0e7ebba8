/*
 * Three suspending calls: fetchCampaign and getCachedCampaign may yield null, which SkipCallback
 * reads as nothing to show, and saveCampaign takes the config to store.
 */
package app.campaign

import com.daldario.nichi.campaign.model.RespCampaignConfig

/**
 * Source of the campaign config, fetched remotely or read from cache; the members suspend (Java
 * sees the Continuation form).
 */
interface CampaignRepository {
    suspend fun fetchCampaign(): RespCampaignConfig?

    suspend fun getCachedCampaign(): RespCampaignConfig?

    suspend fun saveCampaign(respCampaignConfig: RespCampaignConfig)
}
