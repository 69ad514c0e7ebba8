/*
 * Sets the paint's text size from the controller's scaled line size, at least 1, before measuring
 * or laying out, so both follow the current scale. layoutText builds a StaticLayout as wide as the
 * scaled box, rounded up and at least 1 pixel, so 250.3 becomes 251. Lines are aligned left or
 * right, or centred for any other alignment value. draw shifts by padding so the text sits inside
 * the view's bleed, and it draws nothing before the first layoutText.
 */
package app.editor.element

import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.daldario.nichi.template.model.Element
import kotlin.math.ceil

/** Lays out and draws a text element's content in its box, with [padding] pixels around it. */
class TextRenderer(private val controller: ElementController) {
    /** Unhinted, so that a text's width scales with its size: a box measured once holds it at any scale. */
    val paint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.LINEAR_TEXT_FLAG or TextPaint.SUBPIXEL_TEXT_FLAG)
    val padding = 10
    private var layout: StaticLayout? = null

    /** The width of [line] in the paint's font at the element's line size. */
    fun measure(line: String?): Float {
        paint.textSize = controller.scaledFontSize.coerceAtLeast(1f)
        return paint.measureText(line ?: "")
    }

    fun layoutText() {
        val element = controller.element
        paint.textSize = controller.scaledFontSize.coerceAtLeast(1f)
        val alignment = when (element.alignment) {
            Element.TEXT_ALIGNMENT_LEFT -> Layout.Alignment.ALIGN_NORMAL
            Element.TEXT_ALIGNMENT_RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_CENTER
        }
        val text = element.content ?: ""
        layout = StaticLayout.Builder
            .obtain(text, 0, text.length, paint, ceil(controller.scaledWidth).toInt().coerceAtLeast(1))
            .setAlignment(alignment)
            .setIncludePad(false)
            .build()
    }

    fun draw(canvas: Canvas) {
        // save and restore keep the padding shift from carrying over into the rest of the view's
        // drawing.
        canvas.save()
        canvas.translate(padding.toFloat(), padding.toFloat())
        layout?.draw(canvas)
        canvas.restore()
    }
}
