/*
 * Shows the page at a URL passed in navigation arguments inside a WebView, with a back control
 * that pops the navigation stack. The first load sends region, language and platform headers taken
 * from the device locale.
 */
package com.daldario.nichi.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.daldario.nichi.base.BaseFragment
import com.daldario.nichi.mainland.R
import kotlinx.android.synthetic.main.fragment_web.*
import java.util.Locale

class WebFragment : BaseFragment() {
    /**
     * This is parsed on first access, in onViewCreated. requireNotNull throws if the fragment was
     * created without an arguments bundle.
     */
    private val args: WebFragmentArgs by lazy { WebFragmentArgs.fromBundle(requireNotNull(arguments)) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vBack.setOnClickListener { findNavController().navigateUp() }
        vWeb.webViewClient = WebClient()
        vWeb.settings.javaScriptEnabled = true
        val local = Locale.getDefault()
        // These headers go only with this first request, not with later navigations. For example,
        // a default locale of en_US sends region us and language en.
        vWeb.loadUrl(
            args.url,
            mapOf(
                "X-Butter-Region" to local.country.toLowerCase(),
                "X-Butter-Language" to local.language,
                "X-Butter-OS" to "Android"
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
