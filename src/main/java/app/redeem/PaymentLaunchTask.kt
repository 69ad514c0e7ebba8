/*
 * Stores the product on the view model, posts event 0, creates the order on IO, starts a Ping++
 * payment with its charge data, then posts event 1.
 */
package app.redeem

import com.pingplusplus.android.Pingpp
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaymentLaunchTask(
  private val emitter: MutableLiveData<PurchaseViewModel.PaymentEvent>,
  val viewModel: PurchaseViewModel,
  val params: PurchaseViewModel.Product
) {

  suspend fun run() {
    viewModel.product = params
    emitter.postValue(PurchaseViewModel.PaymentEvent(0, false))

    val submitResp = withContext(Dispatchers.IO) {
      OrderSubmitTask(this@PaymentLaunchTask).run()
    }

    if (submitResp != null) {
      Pingpp.createPayment(viewModel.activity, submitResp.charge.data)
    }

    // Posted even when no order was created.
    emitter.postValue(PurchaseViewModel.PaymentEvent(1, false))
  }
}
