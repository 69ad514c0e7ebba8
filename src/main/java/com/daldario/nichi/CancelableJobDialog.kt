/*
 * Shows a fullscreen loading dialog tied to a coroutine Job and closes it when that job completes,
 * however it ends. The job's completion handler calls dismiss. show and dismiss both lock on the
 * shown flag, so a second show is ignored until a dismiss has run. Message text is kept in
 * loadingText and applied again when the dialog appears. Cancelling the dialog goes through
 * DialogCancelListener with this object, and a lifecycle stop cancels the job and unregisters the
 * observer.
 */
package com.daldario.nichi

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.core.DialogCancelListener
import app.core.ProgressDialog
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class CancelableJobDialog(private val context: Context, val job: Job) : ProgressDialog,
    LifecycleObserver {
    private val scope = CoroutineScope(Dispatchers.Main)
    private val dialogLazy: Lazy<Dialog>
    private val shown = AtomicBoolean(false)
    private var loadingText: String = context.getString(R.string.tips_loading)
    private val startTime = System.currentTimeMillis()

    val dialog: Dialog
        get() = dialogLazy.value

    init {
        // This handler is registered before dialogLazy is assigned, and it runs at once if the job
        // is already complete; that is harmless because dismiss reads dialog only after shown was
        // true.
        job.invokeOnCompletion {
            Timber.d("jobCompleted: ${if (it == null) "SUCCESS" else if (job.isCancelled) "CANCELED" else "FAILURE"} spent ${System.currentTimeMillis() - startTime}ms")
            dismiss()
        }
        // Built lazily on first use, so a job that finishes before show never inflates a view.
        dialogLazy = lazy {
            AlertDialog.Builder(this@CancelableJobDialog.context, R.style.FullscreenLoadingDialog).apply {
                val dialogView: View = View.inflate(this@CancelableJobDialog.context, R.layout.dialog_loading, null)
                Glide.with(dialogView).load(R.mipmap.nichi_loading)
                    .into(dialogView.findViewById<AppCompatImageView>(R.id.vLoadingProgressBar))
                val textView = dialogView.findViewById<AppCompatTextView>(R.id.vLoadingText).apply {
                    text = loadingText
                }

                setView(dialogView)
                setCancelable(true)
                setOnCancelListener(DialogCancelListener(this@CancelableJobDialog))
            }.create().apply {
                window?.setWindowAnimations(R.style.LoadingDialogWindowStyle)
            }
        }
    }

    override fun show() {
        synchronized(shown) {
            // A show after the job has finished or been cancelled does nothing, so the dialog
            // cannot open after its completion handler has already run.
            if (job.isActive && shown.compareAndSet(false, true)) {
                Timber.d("show")
                dialog.show()
                dialog.findViewById<TextView>(R.id.vLoadingText)?.text = loadingText
            }
        }
    }

    /**
     * Resolves the string resource and hands it to setMessage, which stores and applies it.
     */
    override fun setProgress(resId: Int) = setMessage(context.getText(resId))

    override fun dismiss() {
        synchronized(shown) {
            // Dismissing a dialog that was never shown is a no-op, so the completion handler and a
            // manual dismiss can both call this.
            if (shown.compareAndSet(true, false)) {
                Timber.d("dismiss")
                dialog.dismiss()
            }
        }
    }

    override fun setMessage(text: CharSequence) {
        // Reading dialog here builds it, but the lookup only finds the view once shown; the text is
        // kept so show applies it.
        loadingText = text.toString()
        dialog.findViewById<TextView>(R.id.vLoadingText)?.apply {
            Timber.d("setText: $text")
            this.text = text
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Keep
    fun onStop(source: LifecycleOwner) {
        Timber.d("dispose")
        this.scope.coroutineContext.cancel()
        // Cancelling the job also triggers the completion handler, which dismisses the dialog.
        job.cancel()
        // Unregistering stops a later stop event from running this again.
        source.lifecycle.removeObserver(this)
    }
}
