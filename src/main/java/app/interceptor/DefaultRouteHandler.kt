package app.interceptor

import android.content.Intent

/**
 * Router's fallback when no route matches the intent: it handles nothing and says so.
 */
object DefaultRouteHandler : IntentInterceptor() {
    override fun matchesIntent(intent: Intent) = false

    override fun handleIntent(launcher: LauncherWrapper, intent: Intent) = false

    override fun handleActivityResult(launcher: LauncherWrapper, requestCode: Int, result: Intent) = false
}
