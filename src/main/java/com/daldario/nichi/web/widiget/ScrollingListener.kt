/*
 * Takes scroll-state numbers from page JavaScript, under the name returned by getInstanceName, and
 * passes them to the callback on the main thread. Negative values mean up and positive values mean
 * down.
 */
package com.daldario.nichi.web.widiget

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.webview.JsBridge

class ScrollingListener(private val callback: Callback) : JsBridge() {

    companion object {
        const val SCROLL_STATE_IDLE = 0

        const val SCROLL_STATE_TOUCH_SCROLL_UP = -1

        const val SCROLL_STATE_TOUCH_SCROLL_DOWN = 1

        const val SCROLL_STATE_FLING_UP = -2

        const val SCROLL_STATE_FLING_DOWN = 2
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun getInstanceName(): String = "butterScrollingListener"

    /**
     * WebView calls JavascriptInterface methods on a background thread, so the state is posted to
     * the main-looper handler rather than passed on directly.
     */
    @JavascriptInterface
    fun onScrollingStateChanged(newState: Int) {
        // 多次的连续调用，只保留最后一次
        handler.removeCallbacksAndMessages(null)
        handler.post { callback.onScrollingStateChanged(newState) }
    }

    interface Callback {
        fun onScrollingStateChanged(newState: Int)
    }
}
