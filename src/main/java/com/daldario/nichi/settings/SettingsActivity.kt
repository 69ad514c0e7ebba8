/*
 * Hosts the settings navigation graph from activity_settings and, right after inflating it, asks
 * the vNavHost controller to navigate up once.
 */
package com.daldario.nichi.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import com.daldario.nichi.mainland.R

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        Navigation.findNavController(this, R.id.vNavHost).navigateUp()
    }
}
