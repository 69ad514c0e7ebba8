/*
 * Draws one text element. A TextRenderer is built from the element's options and given the
 * element's foreground colour and a typeface read from the downloaded font file. It is then laid
 * out and drawn.
 */
package app.photo

import android.graphics.Canvas
import android.graphics.Typeface
import app.editor.element.ElementController
import app.editor.element.TextRenderer
import com.daldario.nichi.privilege.model.resource.Font

class TextDrawJob(
    private val renderContext: PhotoRenderer,
    private val targetCanvas: Canvas,
    private val renderOptions: ElementController,
    private val font: Font,
) {
    suspend operator fun invoke(canvas: Canvas) {
        val renderer = TextRenderer(renderOptions)
        renderer.paint.color = renderOptions.element.foreground

        // The font file path comes from the repository, so this waits on that download before any
        // layout.
        renderer.paint.typeface = Typeface.createFromFile(
            renderContext.repoLazy.value.downloadResource(font)
        )
        renderer.layoutText()

        canvas.save()
        // The shift by the renderer's padding is undone by restore(), so later drawing on canvas
        // starts from the prior state.
        canvas.translate(-renderer.padding.toFloat(), -renderer.padding.toFloat())
        renderer.draw(targetCanvas)
        canvas.restore()
    }
}
