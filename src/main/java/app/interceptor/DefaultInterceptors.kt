/*
 * Holds one constant empty list, so adding it changes no interceptor chain.
 */
package app.interceptor

/**
 * The global interceptor factories every IntentInterceptor adds to its own; the app registers none.
 */
object DefaultInterceptors {
    val interceptors: List<Pair<Int, IntentFactoryProvider>> = emptyList()
}
