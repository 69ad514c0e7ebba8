/*
 * Returns true only when a user is logged in and the repository's sync check returns false.
 */
package app.campaign.content

import app.device.koin
import app.engine.start.UserRepository

object SyncCheck {
    suspend fun run(): Boolean {
        val repository = koin.get<UserRepository>()
        return if (!repository.isLoggedIn()) {
            false
        } else {
            !repository.checkSync()
        }
    }
}
