/*
 * @JvmField exposes a plain static field to Java; RepositoriesTest fills it before each test.
 */
package app.network

/**
 * Process-wide slot for one suspending callback, null when none is set.
 */
object CallbackHolder {
    @JvmField
    var callback: (suspend () -> Unit)? = null
}
