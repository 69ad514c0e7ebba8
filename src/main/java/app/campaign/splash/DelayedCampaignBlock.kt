/*
 * Waits two seconds, then asks the campaign queue to load its cached campaigns.
 */
package app.campaign.splash

import kotlinx.coroutines.delay

class DelayedCampaignBlock(private val queue: CampaignQueue) {
    suspend operator fun invoke() {
        delay(2000)
        queue.loadCampaigns()
    }

}
