/*
 * Logs the user out and then hands control to the home screen, with no transition animation when
 * it opens or closes.
 */
package com.daldario.nichi.logout

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.device.koin
import app.engine.start.UserRepository
import app.interceptor.Router
import com.daldario.nichi.home.HomeActivity
import kotlinx.coroutines.runBlocking

class LogoutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This removes the enter animation; finish does the same for the exit.
        overridePendingTransition(0, 0)
        val userRepository = koin.get<UserRepository>()
        // runBlocking waits on the main thread until logoff returns, so the home screen is opened
        // only after logout finishes.
        runBlocking {
            userRepository.logoff()
        }
        // HomeActivity's onNewIntent or onCreate then re-runs the agreement check and anonymous
        // login.
        Router.routeIntentFromContext(this, Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
}
