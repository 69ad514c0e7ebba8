package app.campaign.content

import app.base.core.device.getKoin
import app.engine.start.UserRepository

object SyncCheck {
    /**
     * Returns false when no user is logged in; otherwise true only when checkSync reports false.
     */
    suspend fun run(): Boolean {
        val repository = getKoin().get<UserRepository>()
        return if (!repository.isLoggedIn()) {
            false
        } else {
            !repository.checkSync()
        }
    }
}
