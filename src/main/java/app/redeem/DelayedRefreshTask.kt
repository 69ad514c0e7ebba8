/*
 * Waits three seconds, reloads privileges, posts the refreshed membership, then pauses two more
 * seconds before returning.
 */
package app.redeem

import app.device.tryPost
import kotlinx.coroutines.delay

class DelayedRefreshTask(private val owner: PaymentLaunchTask) {

  suspend fun run() {
    delay(3000L)
    owner.viewModel.privilegeRepo.loadPrivileges()
    owner.viewModel.membershipLiveData.tryPost(owner.viewModel.privilegeRepo.getMembership())
    delay(2000L)
  }
}
