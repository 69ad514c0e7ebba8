package app.core

import android.content.Context
import app.device.getKoin
import app.engine.start.UserRepository

/**
 * Run when the server answers 401: refreshes the user's token, after which the request is retried.
 */
class AppCallback(private val context: Context, private val extra: Any?) : suspend () -> Unit {
  override suspend fun invoke() {
    getKoin().get<UserRepository>().refreshToken()
  }
}
