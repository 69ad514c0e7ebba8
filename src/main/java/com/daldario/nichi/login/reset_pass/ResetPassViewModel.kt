/*
 * Supports the reset-password screen with two one-shot operations. Each creates its own
 * MutableLiveData, launches a coroutine on the view model's own coroutine scope, and returns both
 * wrapped in a LiveJob that the fragment observes.
 */
package com.daldario.nichi.login.reset_pass

import androidx.lifecycle.MutableLiveData
import com.daldario.nichi.LiveJob
import com.daldario.nichi.UiState
import com.daldario.nichi.base.BaseViewModel
import com.daldario.nichi.user.UserRepo
import kotlinx.coroutines.launch

class ResetPassViewModel(private val userRepo: UserRepo) : BaseViewModel() {
    object InvalidNewPass : Exception()

    sealed class ChangeResult : UiState {
        object Error : ChangeResult()
        object Failure : ChangeResult()
    }

    sealed class ResetResult : UiState {
        object Success : ResetResult()
        object Failure : ResetResult()
    }

    /**
     * Posts Error without calling userRepo when the email is empty, and also when resetPass
     * returns false. A successful request posts nothing, so an observer gets no value at all.
     */
    fun requestResetCode(email: String): LiveJob<ChangeResult> {
        val state = MutableLiveData<ChangeResult>()
        return LiveJob(state, launch {
            if (email.isEmpty()) {
                // postValue can be called from a coroutine off the main thread, where setValue
                // would throw.
                state.postValue(ChangeResult.Error)
                return@launch
            }
            if (!userRepo.resetPass(email)) {
                state.postValue(ChangeResult.Error)
                return@launch
            }
        })
    }

    /**
     * Mismatched passwords fail before any repository call; otherwise confirmResetPass decides.
     * Example: abc and abc reach the repository, while abc and abd post Failure immediately.
     */
    fun resetPassword(email: String, code: String, pass1: String, pass2: String): LiveJob<ResetResult> {
        val state = MutableLiveData<ResetResult>()
        return LiveJob(state, launch {
            if (pass1 != pass2) {
                state.postValue(ResetResult.Failure)
                return@launch
            }
            val success = userRepo.confirmResetPass(email, code, pass1)
            state.postValue(if (success) ResetResult.Success else ResetResult.Failure)
        })
    }
}
