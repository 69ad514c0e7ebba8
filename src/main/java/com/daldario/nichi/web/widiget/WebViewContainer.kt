/*
 * Hosts one WebView, created by initWebView, attaches the JavaScript bridges to it and acts as its
 * WebClient callback. Finished pages are relayed to Callback. Navigations are routed by scheme to
 * intents, to reloads with headers, or back to the WebView. A load error hides the WebView behind
 * a WebErrorView that is inflated on first use. Until initWebView runs, webView is null and
 * shouldOverrideUrl returns false. destroy releases the bridges and the WebView.
 */
package com.daldario.nichi.web.widiget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.device.globalContext
import app.webview.AppInfoBridge
import app.webview.CustomViewChromeClient
import app.webview.EventBridge
import app.webview.NoOpTouchListener
import app.webview.ScrollCallbackAdapter
import app.webview.ViewCallbackAdapter
import app.webview.WebClient
import app.webview.WebUrlUtils
import com.daldario.nichi.mainland.R
import timber.log.Timber
import java.util.Locale

class WebViewContainer : RelativeLayout,
    WebClient.WebClientCallback {
    var webView: WebView? = null
        private set

    @JvmField
    var callback: Callback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val whitelistTracker = AppInfoBridge()
    private val scrollingListener = ScrollingListener(ScrollCallbackAdapter(this))

    private var errorView: WebErrorView? = null
    /**
     * Holds the URL of the last failed load. For example, a failure on a URL sets it; the next
     * onPageFinished for that URL clears it and returns early, so the error view stays up.
     */
    private var retryUrl: String? = null

    /**
     * Mirrors setClickable. When false, the WebView gets NoOpTouchListener so that touches are
     * blocked.
     */
    private var touchEnabled = true

    private val plugins = listOf(
        whitelistTracker,
        scrollingListener,
        EventBridge()
    )

    /**
     * TODO
     * 保存所有的 meta 信息，在 [onPageFinished] 时更新
     */
    val metaElements = mutableMapOf<String, String>()

    fun initWebView(callback: Callback, errorView: WebErrorView? = null) {
        this.callback = callback
        WebView(context).also {
            this.webView = it
            addView(it)

            // The bridges are attached before any page loads, and destroy releases each of them.
            plugins.forEach { p -> p.attach(it) }

            it.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                loadWithOverviewMode = true
                useWideViewPort = true
            }
            it.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.webViewClient = WebClient(this)
            it.webChromeClient = chromeClient
            // Applies the touch state from any earlier setClickable call, which could only store
            // the flag while no WebView existed.
            webView?.setOnTouchListener(if (touchEnabled) null else NoOpTouchListener.instance)
            // These are the params that addView assigned, so they are non-null. They are widened
            // to fill the container and set again so the change takes effect.
            it.layoutParams.apply {
                width = LayoutParams.MATCH_PARENT
                height = LayoutParams.MATCH_PARENT
            }.run(it::setLayoutParams)
        }
        // The field is reset, so onReceivedError inflates a fresh error view on the first failure.
        this.errorView = null
    }

    /**
     * Although declared after initWebView, this property is initialized during construction,
     * before initWebView can be called.
     */
    private val chromeClient = CustomViewChromeClient(ViewCallbackAdapter(this))

    fun destroy() {
        plugins.forEach { it.release() }

        webView?.let {
            removeView(it)
            it.destroy()
        }
    }

    override fun onPageFinished(url: String?) {
        if (url == null) return

        // The map is cleared for every non-null URL, including the skipped retry finish.
        metaElements.clear()

        if (url == retryUrl) {
            retryUrl = null
            return
        }

        errorView?.onPageStarted(url)
        webView?.isVisible = true

        // Only the host is compared. For example, a page on a host listed in allowedHosts turns
        // debugEnabled on, and any other page turns it off.
        val isTrustedDomain = WebUrlUtils.allowedHosts.contains(Uri.parse(url).host)
        synchronized(whitelistTracker) {
            whitelistTracker.debugEnabled = isTrustedDomain
        }

        callback?.onPageStarted(url)
        webView?.also { callback?.onTitleChanged(it.title!!) }
    }

    override fun shouldOverrideUrl(url: String?): Boolean {
        if (url == null || webView == null || callback == null) {
            return false
        }

        Timber.d(url)
        val uri = Uri.parse(url)

        // Every nichi-bridging URI is consumed by returning true; paths other than the two handled
        // here do nothing.
        if ("nichi-bridging" == uri?.scheme) {
            Timber.d("handling acme bridging uri: $uri")

            when (uri.path) {
                "/action-uri" -> {
                    val pageHost = webView?.url?.let { Uri.parse(it).host }
                    if (!WebUrlUtils.allowedHosts.contains(pageHost)) {
                        Timber.d("ignoring action uri from host: $pageHost")
                        return true
                    }
                    val actionUri = Uri.parse(uri.getQueryParameter("uri"))
                    callback?.onUrlLoading(actionUri)

                    callback?.startIntent(
                        Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(actionUri, null)
                            if (actionUri.scheme == "nichi") {
                                setPackage(globalContext.packageName)
                            }
                        }
                    )
                }

                "/event" -> {
                    when (uri.getQueryParameter("name")) {
                        "loaded" -> callback?.onPageLoaded()
                        "close" -> callback?.onClose()
                        else -> { }
                    }
                }
            }

            return true
        }

        // These URIs go to the callback as an intent with only its data set. The WebView never
        // loads them, and an ActivityNotFoundException is printed.
        if ("nichi" == uri?.scheme
            || uri?.scheme in WebUrlUtils.allowedSchemes
        ) {
            uri?.let {
                callback?.onUrlLoading(uri)
                try {
                    val intent = Intent()
                    intent.data = uri
                    callback?.startIntent(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        } else if ("https" == uri?.scheme?.toLowerCase(Locale.getDefault())) {
            uri?.let {
                callback?.onUrlLoading(uri)
                webView?.let { WebUrlUtils.loadUrlWithHeaders(it, url) }
            }
        } else {
            Timber.d("handling unknown uri: $url")
            return false
        }
        return true
    }

    val url: String?
        get() = webView?.url

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        // Recorded so that the next onPageFinished for this URL is skipped.
        retryUrl = failingUrl

        if (errorView == null) {
            errorView = LayoutInflater.from(context)
                .inflate(R.layout.view_web_error, this, false)
                .let { it as WebErrorView }
                .also {
                    // Retry reloads the WebView's current URL rather than failingUrl, after the
                    // error view's 500 ms delay.
                    it.setRetryListener {
                        webView?.also {
                            WebUrlUtils.loadUrlWithHeaders(it, it.url!!)
                        }
                    }
                }
            addView(errorView)
        }

        // The WebView stays hidden until a later onPageFinished for a different URL makes it
        // visible.
        webView?.isVisible = false
        errorView?.showError(errorCode, description, failingUrl)
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        touchEnabled = clickable
        // Before initWebView, only the flag is stored; initWebView applies it.
        webView?.setOnTouchListener(if (touchEnabled) null else NoOpTouchListener.instance)
    }

    interface Callback {
        fun onCustomViewShown(view: View)

        fun onBackPressed()

        fun startIntent(intent: Intent?)

        /**
         * [ScrollingListener.Callback]
         */
        fun onScrollStateChanged(scrollState: Int)

        fun onProgressChanged(progress: Int)

        fun onPageStarted(url: String)

        fun onTitleChanged(title: String)

        fun onPageLoaded()

        fun onClose()

        fun onUrlLoading(uri: Uri)
    }
}
