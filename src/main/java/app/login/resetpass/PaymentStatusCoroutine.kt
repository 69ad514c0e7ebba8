/*
 * Verifies a payment only when the order ID matches the expected reset order ID, posting a
 * resetting state before the repository call and a success state after it; a mismatch throws
 * before any state is posted.
 */
package app.login.resetpass

import androidx.lifecycle.MutableLiveData

suspend fun PaymentStatusCoroutine(statusSink: MutableLiveData<ResetPassViewModel.ResetPassState>,
host: ResetPassViewModel,
orderId: String,
resetOrderId: String,
channel: String?,
productId: String){
    if (orderId != resetOrderId){ // throw
        throw ResetPassViewModel.ResetPassError.instance
    }else{  // reset

        statusSink.value = ResetPassViewModel.ResetPassState.ResettingState.instance
        // A null channel is passed to the repository as an empty string.
        host.userRepo.verifyPayment(
            productId,
            channel.orEmpty(),
            orderId
        )
        statusSink.value = ResetPassViewModel.ResetPassState.ResetSuccessState.instance
    }
}
