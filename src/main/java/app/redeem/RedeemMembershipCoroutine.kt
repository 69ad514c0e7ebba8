package app.redeem

import androidx.lifecycle.MutableLiveData
import app.core.Result
import app.device.withIoDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RedeemMembershipCoroutine(
    private val resultSink: MutableLiveData<Result>,
    private val deps: RedeemViewModel,
    private val redeemCode: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userRepo = deps.userRepo
        val privilegeRepo = deps.privilegeRepo
        // Idle is published before any network work, so observers can clear the previous Done or
        // Failure state.
        resultSink.value = Result.Idle
        try {
            userRepo.redemption(redeemCode)
            // The one-second pause gives the server time before privileges are reloaded after
            // redemption.
            delay(1000)
            val membership = privilegeRepo
                .loadPrivileges()
                ?.memberships
                ?.run { first() }
            withIoDispatcher {
                deps.onMembershipRedeemed(membership)
            }
            // The callback runs on the IO dispatcher, and the LiveData is written only after it
            // returns.
            resultSink.value = Result.Done
        } catch (e: Exception) {
            resultSink.value = Result.Failure(e)
        }
    }
}
