/*
 * Subclasses supply launch and launchForResult; the base class decides matching and builds the
 * intent that both of them receive.
 */
package app.interceptor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import kotlin.reflect.KClass

/**
 * A route of the table: it claims an intent whose data is its path (bare, or under
 * Router.baseUri's scheme), points a copy of that intent (data and extras kept) at its destination,
 * hands it through the interceptors and launches it; an interceptor that answers null stops it.
 */
abstract class Route(val uri: Uri, val destination: KClass<out Activity>) : IntentInterceptor() {
  abstract fun launch(launcherWrapper: LauncherWrapper, intent: Intent)

  abstract fun launchForResult(launcherWrapper: LauncherWrapper, requestCode: Int, intent: Intent)

  override fun matchesIntent(intent: Intent): Boolean {
    // Without data the route never claims the intent. Data with no scheme and the route's path
    // matches; the same path under another scheme does not.
    val data = intent.data ?: return false
    return (data.scheme == null || data.scheme == Router.getBaseUri().scheme) && data.path == uri.path
  }

  override fun handleIntent(launcher: LauncherWrapper, intent: Intent): Boolean {
    // A null from createIntent ends handling with false, and launch is never called.
    launch(launcher, createIntent(launcher, intent) ?: return false)
    return true
  }

  override fun handleActivityResult(launcher: LauncherWrapper, requestCode: Int, result: Intent): Boolean {
    launchForResult(launcher, requestCode, createIntent(launcher, result) ?: return false)
    return true
  }

  /**
   * Folds over actualInterceptors in list order, starting from a copy, so the caller's intent
   * stays untouched. Once a factory returns null, target?.let skips the remaining factories and
   * the result is null.
   */
  private fun createIntent(launcher: LauncherWrapper, intent: Intent): Intent? =
    actualInterceptors.fold(Intent(intent).setClass(launcher.context, destination.java) as Intent?) { target, factory ->
      target?.let { factory.get().createIntent(RouteRequest(it)) }
    }
}
