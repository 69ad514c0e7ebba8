/*
 * Blocks on the cached campaign: isEnabled is true when nothing is cached or its splash campaign
 * data is null or empty, and false when there is any.
 */
package app.core

import app.campaign.CampaignRepository
import app.device.koin
import app.splash.SplashConfig
import kotlinx.coroutines.runBlocking

/**
 * Skips the splash that would be shown again after a long absence when no splash campaign is
 * cached: it would have nothing to show.
 */
class SkipCallback : SplashConfig.SplashCondition {
  override fun isEnabled(): Boolean {
    val config = runBlocking { koin.get<CampaignRepository>().getCachedCampaign() }
    return config?.splashCampaignData.isNullOrEmpty()
  }
}
