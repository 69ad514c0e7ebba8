/*
 * Inflates activity_bind_email as its whole content and adds no behaviour of its own.
 */
package com.daldario.nichi.settings.login.bind_email

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daldario.nichi.mainland.R

class BindEmailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_email)
    }
}
