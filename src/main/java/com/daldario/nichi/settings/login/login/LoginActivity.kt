/*
 * Does nothing beyond inflating activity_login; the login screens come from that layout.
 */
package com.daldario.nichi.settings.login.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daldario.nichi.mainland.R

/**
 * Hosts the e-mail login (LoginFragment, through R.navigation.login_graph) for the Pro options'
 * login link.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first, so AppCompat is set up before the layout is inflated.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
