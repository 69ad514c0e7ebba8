/*
 * Two @JvmStatic helpers that Java calls as static methods. formatPercent rounds half up: 42.5
 * gives 43, and 99.4 gives 99.
 */
package app.util

import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Java's way to the coroutine and number helpers that the editor's actions use. */
object CommonExtensions {
    /**
     * The returned Job cancels the block; the given context is added to the scope's own context.
     */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend () -> Unit): Job =
        scope.launch(context) { block() }

    /** A 0-100 fraction as the whole percent that format_downloading_resource shows. */
    @JvmStatic
    fun formatPercent(percent: Float): Int = percent.roundToInt()
}
