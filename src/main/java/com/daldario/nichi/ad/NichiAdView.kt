package com.daldario.nichi.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import kotlin.jvm.JvmOverloads

/**
 * Placeholder ad view that starts hidden; sourceType is only stored.
 */
class NichiAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) :
    View(context, attrs, 0) {
    var sourceType: String? = null
    init {
        visibility = View.GONE
    }

    // The placeholder loads no ad, so the host screen's lifecycle calls have nothing to do.
    fun onViewCreated(fragment: Fragment) {}

    fun onPause() {}

    fun onResume() {}

    fun load() {}

    fun release() {}
}
