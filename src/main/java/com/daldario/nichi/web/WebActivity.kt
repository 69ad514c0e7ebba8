/*
 * Shows a web page in a WebViewContainer, reading the address from the url query parameter of the
 * launching intent's data. openWeb builds that data and passes it to Router.
 */
package com.daldario.nichi.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.webview.WebActionHandler
import app.interceptor.ContextLauncher
import app.interceptor.Router
import com.daldario.nichi.mainland.R
import com.daldario.nichi.web.widiget.WebViewContainer

class WebActivity : AppCompatActivity() {
    /**
     * Null when the intent has no data or no url parameter; then no page is loaded.
     */
    private val url: String? by lazy {
        intent?.data?.getQueryParameter("url")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)

        findViewById<AppCompatTextView>(R.id.vBack).setOnClickListener {
            finish()
        }

        findViewById<WebViewContainer>(R.id.vWeb).initWebView(
            object : WebActionHandler(this) {
                override fun onClose() {
                    finish()
                }
            }
        )

        url?.run {
            findViewById<WebViewContainer>(R.id.vWeb).webView?.loadUrl(this)
        }
    }

    override fun onDestroy() {
        findViewById<WebViewContainer>(R.id.vWeb).destroy()
        super.onDestroy()
    }

    companion object {
        fun openWeb(context: Context, url: String) {
            val uri = Uri.parse("/web")
                .buildUpon()
                .appendQueryParameter("url", url)
                .build()
            Router.route(ContextLauncher(context), Intent().setData(uri), false, null)
        }
    }
}
