/*
 * Invokes the shared CallbackHolder callback when one is set, otherwise does nothing.
 */
package app.network

class TokenRefreshJob() {
    suspend fun run() {
        CallbackHolder.callback?.invoke() ?: return
    }
}
