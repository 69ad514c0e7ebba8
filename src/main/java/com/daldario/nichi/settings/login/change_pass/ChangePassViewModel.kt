/*
 * Exposes no LiveData; callers follow the returned Job.
 */
package com.daldario.nichi.settings.login.change_pass

import app.engine.start.UserRepository
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Changes the logged-in e-mail account's password; the job completes on the main thread.
 */
class ChangePassViewModel(private val userRepository: UserRepository) : BaseViewModel() {

    /**
     * The Job completes when changePassword returns and fails when it throws; nothing else records
     * the result.
     */
    fun changePass(oldPassword: String, newPassword: String) = launch(Dispatchers.Main) {
        userRepository.changePassword(oldPassword, newPassword)
    }
}
