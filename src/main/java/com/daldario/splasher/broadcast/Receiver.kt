/*
 * A broadcast receiver that switches the splash lifecycle flags when an intent carries the action
 * named by a string resource.
 */
package com.daldario.splasher.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.splash.SplashLifecycle
import com.daldario.nichi.mainland.R

class Receiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i("SplasherConfig", "onReceive")
        // Either nullable argument being null makes the broadcast do nothing beyond the log line.
        if (context == null || intent == null) {
            return
        }

        val action = context.getString(R.string.action_name)

        if (intent.action == action) {
            // A missing "watching" extra counts as true, so a bare action broadcast enables the
            // splash and records the current time as the last activity.
            if (intent.getBooleanExtra("watching", true)) {
                Log.i("Splasher", "startWatching")
                SplashLifecycle.splashEnabled = true
                SplashLifecycle.lastActiveTime = System.currentTimeMillis()
            } else {
                Log.i("Splasher", "stopWatchingInternal")
                SplashLifecycle.splashEnabled = false
                SplashLifecycle.splashEnabled = false
            }
        }
    }
}
