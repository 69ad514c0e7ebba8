/*
 * Matches every intent and reports every call as handled.
 */
package app.interceptor

import android.content.Intent

/**
 * Router's fallback when no route matches the intent: it launches the intent as it is, through the
 * launcher it is given, so an explicit intent starts its activity.
 */
object DefaultRouteHandler : IntentInterceptor() {
    override fun matchesIntent(intent: Intent) = true

    override fun handleIntent(launcher: LauncherWrapper, intent: Intent): Boolean {
        launcher.launch(intent)
        return true
    }

    /**
     * Launches the result intent itself for a result under the same requestCode, and returns true
     * so that routing stops here.
     */
    override fun handleActivityResult(launcher: LauncherWrapper, requestCode: Int, result: Intent): Boolean {
        launcher.launchForResult(result, requestCode)
        return true
    }
}
