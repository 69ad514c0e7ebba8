/*
 * Sends a verification code to the given email through the host's repository, posting a sending
 * state first and a sent state only if the call returns.
 */
package app.login.resetpass

import androidx.lifecycle.MutableLiveData

suspend fun PaymentQueryCoroutine(
    statusSink: MutableLiveData<ResetPassViewModel.SendLinkState>,
    host: ResetPassViewModel,
    paymentChannel: String
){
    statusSink.value = ResetPassViewModel.SendLinkState.SendingLinkState.instance
    host.userRepo.sendVerifyCode(
        email = paymentChannel
    )
    statusSink.value = ResetPassViewModel.SendLinkState.LinkSentState.instance
}
