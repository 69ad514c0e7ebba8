/*
 * On the main dispatcher, hides the activity's initial loading bar and, only when no throwable was
 * passed, initializes the activity's views.
 */
package app.redeem

import androidx.core.widget.ContentLoadingProgressBar
import app.device.withMainDispatcher
import com.daldario.nichi.mainland.R

suspend fun ProgressHideCoroutine(
    errorHandler: ErrorHandler,
    item: Throwable?
) {
    withMainDispatcher {
        errorHandler.activity.findViewById<ContentLoadingProgressBar>(R.id.vInitLoading)
            .hide()
        if (item == null) {
            errorHandler.activity.initViews()
        }
    }
}
