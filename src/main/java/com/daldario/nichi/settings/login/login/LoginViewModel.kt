/*
 * Each login call builds its own state and job, so two logins never share a LiveData.
 */
package com.daldario.nichi.settings.login.login

import androidx.lifecycle.MutableLiveData
import app.core.Result
import app.core.StatefulJob
import app.core.UiState
import app.engine.start.UserRepository
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The e-mail login of the settings: the request's state (Idle, then Done) with its job, which the
 * login screen's progress dialog follows and can cancel; a failure reaches the view model's error
 * handler.
 */
class LoginViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    fun login(email: String, password: String): StatefulJob {
        val state = MutableLiveData<UiState>()
        // Launched on Main because state.value must be set there; Idle is set as soon as the job
        // starts.
        val job = launch(Dispatchers.Main) {
            state.value = Result.Idle.INSTANCE
            userRepository.loginWithEmail(email, password)
            // Reached only when loginWithEmail returns; a throw ends the job with state left at
            // Idle.
            state.value = Result.Done.INSTANCE
        }
        return StatefulJob(state, job)
    }
}
