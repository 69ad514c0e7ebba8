/*
 * Shows popup text built from a list of elements as one styled string. setSpannedText joins each
 * element's content in order. It then walks the list with a running character offset, so each
 * element's colours, style and optional link cover exactly its own slice. A link uses
 * UriClickableSpan, which passes its uri and the view's context to Router and is drawn without an
 * underline.
 */
package com.daldario.nichi.popup

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.interceptor.Router
import app.popup.model.PopupElement
import com.daldario.nichi.mainland.R
import androidx.core.content.res.ResourcesCompat

open class HyperlinkTextView : AppCompatTextView {
    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    fun setSpannedText(texts: List<PopupElement>, clickable: Boolean) {
        // Null content counts as an empty string here and when offsets are computed below, so the
        // joined text and the offsets stay in step.
        val content = texts.map { it.content }.joinToString(separator = "") { it ?: "" }
        val span = SpannableString(content)
        // the PT Mono typeface is attached over the whole text
        span.setSpan(
            if (context.isRestricted) null else ResourcesCompat.getFont(
                context,
                R.font.pt_mono
            ), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        var beginIndex = 0
        texts.forEach {
            // With contents "ab" and "cde", the first element covers 0 to 2 and the second covers
            // 2 to 5, with the end exclusive.
            val endIndex = beginIndex + (it.content ?: "").length
            if (!it.uri.isNullOrEmpty() && clickable) {
                span.setSpan(
                    UriClickableSpan(
                        it.uri!!
                    ),
                    beginIndex,
                    endIndex,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // A missing foreground falls back to the view's current default text colour. A missing
            // background falls back to transparent.
            span.setSpan(
                ForegroundColorSpan(
                    it.foregroundColor ?: textColors.defaultColor
                ),
                beginIndex,
                endIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                BackgroundColorSpan(
                    it.backgroundColor ?: Color.TRANSPARENT
                ),
                beginIndex,
                endIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                StyleSpan(
                    it.style
                ), beginIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            beginIndex = endIndex
        }
        // LinkMovementMethod is what delivers taps to clickable spans. It is set even when
        // clickable is false.
        movementMethod = LinkMovementMethod.getInstance()
        setText(span)
    }

    inner class UriClickableSpan(val uri: String): ClickableSpan() {
        override fun onClick(widget: View) {
            Router.routePathFromContext(context, uri)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
