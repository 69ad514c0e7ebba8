/*
 * Draws one sticker onto a canvas. The sticker resource is resolved through the renderer's
 * repository, then loaded by Glide at the element's scaled size. It is drawn into a rectangle
 * starting at the canvas origin, so its placement depends on the transform the caller sets on the
 * canvas.
 */
package app.photo

import android.content.Context
import android.graphics.Canvas
import app.editor.element.ElementController
import com.bumptech.glide.Glide
import com.daldario.nichi.privilege.model.resource.Sticker
import kotlin.math.roundToInt

class StickerDrawJob(
    private val renderContext: PhotoRenderer,
    private val context: Context,
    private val sticker: Sticker,
    private val renderOptions: ElementController,
) {
    suspend operator fun invoke(canvas: Canvas) {
        val downloadSticker = Glide.with(context).load(
            renderContext.repoLazy.value.downloadResource(sticker)
        ).submit(renderOptions.scaledWidth.roundToInt(), renderOptions.scaledHeight.roundToInt()).get()

        downloadSticker.setBounds(0, 0, renderOptions.scaledWidth.roundToInt(), renderOptions.scaledHeight.roundToInt())
        downloadSticker.draw(canvas)
    }
}
