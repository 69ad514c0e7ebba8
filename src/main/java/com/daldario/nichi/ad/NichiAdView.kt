package com.daldario.nichi.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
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
}
