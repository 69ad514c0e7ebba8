/*
 * A FrameLayout ad template placeholder that hides itself when created; its load, resume and
 * destroy hooks do nothing.
 */
package com.daldario.nichi.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.jvm.JvmOverloads

class NichiAdTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {
    init {
        visibility = View.GONE
    }

    /** No ad service here: the view stays hidden. */
    fun loadAdTemplate() {}

    fun onResume() {}

    fun onDestroy() {}
}
