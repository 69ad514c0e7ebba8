/*
 * Loads privileges, fetches pro options on the IO dispatcher, posts products built from options 11
 * and 12 in two parallel jobs, then fetches and posts the membership.
 */
package app.redeem

import app.device.tryPost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProOptionsLoadTask(private val viewModel: PurchaseViewModel) : suspend CoroutineScope.() -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    viewModel.privilegeRepo.loadPrivileges()

    val options = withContext(Dispatchers.IO) {
      viewModel.userRepo.getProOptions()
    }

    val monthlyJob = scope.launch {
      // single throws unless exactly one option has id 11; the same holds for id 12 below.
      val option = options.single { it.id == 11 }
      viewModel.productLiveData.tryPost(viewModel.getProduct(option))
    }

    val yearlyJob = scope.launch {
      val option = options.single { it.id == 12 }
      viewModel.priceLiveData.tryPost(viewModel.getProduct(option))
    }

    // Membership is fetched only after both product posts finish.
    joinAll(monthlyJob, yearlyJob)

    val membership = scope.async(Dispatchers.IO) {
      viewModel.privilegeRepo.getMembership()
    }

    viewModel.membershipLiveData.tryPost(membership.await())
  }
}
