/*
 * Overlay shown over a WebView whose load failed. showError shows the error content and reports
 * the failure to loadResultCallback. The retry button switches to a loading animation and runs the
 * refresh after a delay. onPageStarted reports success and, when autoHide is set, hides the
 * content and fades the whole view to zero alpha.
 */
package com.daldario.nichi.web.widiget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.webview.HideAnimatorListener
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R

/**
 * 错误页面
 */
class WebErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val layoutErrorContent by lazy { findViewById<ViewGroup>(R.id.layout_error_content) }
    private val loader by lazy { findViewById<ImageView>(R.id.loader) }
    private val btnRetry by lazy { findViewById<TextView>(R.id.btn_retry) }

    var loadResultCallback: LoadResultCallback? = null
    var autoHide = true

    fun onPageStarted(url: String?) {
        loader.isVisible = false
        loader.setImageDrawable(null)
        if (autoHide) {
            layoutErrorContent.isVisible = false
            // The fade length comes from a resource integer. showError cancels this animation, so
            // a fade still running when a new error arrives does not finish.
            animate()
                .alpha(0f)
                .setDuration(
                    context.resources.getInteger(R.integer.default_anim_duration_fast).toLong()
                ).setListener(HideAnimatorListener(this))
                .start()
        }
        loadResultCallback?.onLoaded(url)
    }

    fun showError(errorCode: Int?, description: String?, failingUrl: String?) {
        // The listener is removed before cancelling, so the hide listener does not act on the
        // cancelled fade. Alpha is reset because the cancelled fade may have left the view partly
        // transparent.
        animate().setListener(null).cancel()
        alpha = 1f
        isVisible = true
        loader.isVisible = false
        loader.setImageDrawable(null)
        layoutErrorContent.isVisible = true
        loadResultCallback?.onError(errorCode, description, failingUrl)
    }

    fun setRetryListener(refreshListener: (View) -> Unit) {
        btnRetry.setOnClickListener {
            showLoading()
            // The refresh runs 500 ms after the click and is posted on the clicked view, so the
            // loading image is shown before the reload starts.
            it.postDelayed({ refreshListener(it) }, 500)
        }
    }

    private fun showLoading() {
        loader.isVisible = true
        layoutErrorContent.isVisible = false
        Glide.with(loader)
            .load(R.mipmap.nichi_loading)
            .into(loader)
    }

    interface LoadResultCallback {
        fun onError(errorCode: Int?, description: String?, failingUrl: String?)

        fun onLoaded(url: String?)
    }
}
