package app.redeem

import androidx.core.widget.ContentLoadingProgressBar
import app.device.withIoDispatcher
import com.daldario.nichi.mainland.R

suspend fun ProgressHideCoroutine(
    errorHandler: ProOptionsActivity2.ErrorHandler,
    item: Throwable?
) {
    withIoDispatcher {
        errorHandler.activity.findViewById<ContentLoadingProgressBar>(R.id.vInitLoading)
            .hide()
        // A null item means no error occurred, so the views are initialised only on success.
        if (item == null) {
            errorHandler.activity.initViews()
        }
    }
}
