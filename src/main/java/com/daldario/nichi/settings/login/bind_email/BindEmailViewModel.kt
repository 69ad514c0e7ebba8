/*
 * Setting the LiveData needs the main thread, hence Dispatchers.Main.
 */
package com.daldario.nichi.settings.login.bind_email

import androidx.lifecycle.MutableLiveData
import app.engine.start.UserRepository
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Binds an e-mail and password to the current account; bindSuccess is set once the server took it.
 */
class BindEmailViewModel(private val userRepository: UserRepository) : BaseViewModel() {
    /**
     * Unit carries no data; observers react only to the change.
     */
    val bindSuccess = MutableLiveData<Unit>()

    /**
     * bindSuccess is set only when bindEmail returns; a throw ends the job and leaves bindSuccess
     * untouched.
     */
    fun bindEmail(email: String, password: String) = launch(Dispatchers.Main) {
        userRepository.bindEmail(email, password)
        bindSuccess.value = Unit
    }
}
