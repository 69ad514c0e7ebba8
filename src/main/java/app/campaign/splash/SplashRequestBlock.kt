/*
 * Loads campaigns through the queue held as the given observer's scope.
 */
package app.campaign.splash

class SplashRequestBlock(private val action: TemplateSyncObserver<*>) {
    suspend operator fun invoke() {
        action.scope.loadCampaigns()
    }
}
