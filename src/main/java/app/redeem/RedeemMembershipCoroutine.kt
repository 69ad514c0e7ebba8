/*
 * Redeems a code inside a coroutine and reports through the LiveData, posting Idle first and then
 * Done or Failure. After the redemption and a one-second delay, it reloads privileges. It then
 * passes the first membership, or null when privileges or memberships are null, to RedeemCoroutine
 * on the main dispatcher.
 */
package app.redeem

import androidx.lifecycle.MutableLiveData
import app.core.Result
import app.device.withMainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RedeemMembershipCoroutine(
    private val resultSink: MutableLiveData<Result>,
    val deps: RedeemViewModel,
    private val redeemCode: String,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userRepo = deps.userRepo
        val privilegeRepo = deps.privilegeRepo
        resultSink.postValue(Result.Idle.INSTANCE)
        try {
            userRepo.redemption(redeemCode)
            delay(1000)
            // An empty memberships list makes first() throw NoSuchElementException, which ends in
            // Failure.
            val membership = privilegeRepo
                .loadPrivileges()
                ?.memberships
                ?.run { first() }
            withMainDispatcher {
                RedeemCoroutine(membership, null, this@RedeemMembershipCoroutine).invokeSuspend(Unit)
            }
            // The callback runs on the main dispatcher, and the LiveData is written only after it
            // returns.
            resultSink.postValue(Result.Done.INSTANCE)
        } catch (e: Exception) {
            resultSink.postValue(Result.Failure(e))
        }
    }
}
