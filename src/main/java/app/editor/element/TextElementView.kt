/*
 * Draws a text element through a TextRenderer whose paint gets the font file's typeface and the
 * element's foreground colour at construction. The view measures the scaled box plus the
 * renderer's padding on each side, so 200 by 60 pixels becomes 220 by 80. onDraw draws only what
 * the last relayout laid out, so nothing appears until relayout has run.
 */
package app.editor.element

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import java.io.File
import kotlin.math.roundToInt

/** A text element drawn with its font file. */
@SuppressLint("ViewConstructor")
class TextElementView(fontFile: File, context: Context, override val controller: ElementController) :
    View(context), ElementView {

    private val renderer = TextRenderer(controller).apply {
        paint.typeface = Typeface.createFromFile(fontFile)
        paint.color = controller.element.foreground
    }

    override val view: TextElementView
        get() = this
    override val bleeding: Float
        get() = renderer.padding.toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            (controller.scaledWidth + bleeding * 2).roundToInt(),
            (controller.scaledHeight + bleeding * 2).roundToInt()
        )
    }

    override fun relayout() {
        renderer.layoutText()
    }

    override fun onDraw(canvas: Canvas) {
        renderer.draw(canvas)
    }

    companion object {
        /** The view with the element's font, or null when the font can't be had. */
        suspend fun create(context: Context, controller: ElementController): TextElementView? =
            loadFont(controller, context)
    }
}
