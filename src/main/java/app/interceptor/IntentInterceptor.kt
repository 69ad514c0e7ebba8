/*
 * Subclasses match and handle intents and activity results; their extra priority-tagged providers
 * are merged with the defaults, sorted by PriorityComparator and reduced to providers, computed
 * once on first access.
 */
package app.interceptor

import android.content.Intent

abstract class IntentInterceptor {
  abstract fun matchesIntent(intent: Intent): Boolean
  abstract fun handleIntent(launcher: LauncherWrapper, intent: Intent): Boolean
  abstract fun handleActivityResult(launcher: LauncherWrapper, requestCode: Int, result: Intent): Boolean

  open fun createInterceptors(): List<Pair<Int, IntentFactoryProvider>> {
    return emptyList()
  }

  val actualInterceptors: List<IntentFactoryProvider> by lazy {
    (createInterceptors() + DefaultInterceptors.interceptors).sortedWith(PriorityComparator()).map { it.second }
  }
}
