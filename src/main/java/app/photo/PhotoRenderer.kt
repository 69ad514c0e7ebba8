/*
 * Renders a template into one fixed 1800x3200 ARGB bitmap and logs an analytics event for each
 * resource it draws. renderTemplate paints the background, then walks the template's elements in
 * list order, so later elements cover earlier ones. Photos, text and stickers all go through
 * drawBitmapRotated, which places a local coordinate box on the canvas and restores the canvas
 * afterwards. The same output bitmap is reused by every call and returned by each render.
 */
package app.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.analytics.SimpleEventTracker
import app.device.globalContext
import app.device.koin
import app.editor.element.ElementController
import app.privilege.PrivilegeRepository
import app.template.di.TemplateRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.daldario.nichi.privilege.model.resource.Background
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.privilege.model.resource.Font
import com.daldario.nichi.template.model.Template
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import timber.log.Timber

class PhotoRenderer(
    private val template: Template
) {

    /**
     * Scale forced onto every element's controller before drawing, whatever scale the element had.
     */
    private val PHOTO_SCALE = 0.18F

    /**
     * Anti-aliasing and bitmap filtering smooth photos that are scaled into their target boxes.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * Allocated once and never cleared; each render first stretches the background over the full
     * area, and elements are then painted over it.
     */
    private val outputBitmap = Bitmap.createBitmap(1800, 3200, Bitmap.Config.ARGB_8888)
    /**
     * Exposes the same instance that renderTemplate returns, not a copy.
     */
    @JvmField val bitmap = outputBitmap

    /**
     * Both branches log the same event with the same fields, and only a non-save render adds the
     * template id; a null payType is logged as an empty string.
     */
    private fun trackUsage(type: String, id: Any, name: String, payType: String?, isSave: Boolean) {
        if (isSave) {
            SimpleEventTracker.INSTANCE.logEvent(
                "保存图片使用素材",
                "素材类型" to type,
                "素材ID" to id.toString(),
                "素材名称" to name,
                "ownership-type" to (payType ?: "")
            )
        } else {
            SimpleEventTracker.INSTANCE.logEvent(
                "保存图片使用素材",
                "素材类型" to type,
                "素材ID" to id.toString(),
                "素材名称" to name,
                "ownership-type" to (payType ?: ""),
                "模板ID" to template.id.toString()
            )
        }
    }

    /**
     * templateRepo delegates to this lazy, so the repository is only fetched from koin on the
     * first resource download.
     */
    val repoLazy = lazy { koin.get<TemplateRepository>() }
    private val templateRepo: TemplateRepository by repoLazy

    /**
     * Translates the canvas so (0,0) is the element's top-left corner, then rotates about its
     * center; e.g. center (500,800) and scaled size 200x100 give an origin of (400,750). The block
     * draws in that local box.
     */
    private suspend fun drawBitmapRotated(canvas: Canvas, controller: ElementController, block: suspend (Canvas) -> Unit) {

        val offX = controller.scaledCenterX - controller.scaledWidth * 0.5f
        val offY = controller.scaledCenterY - controller.scaledHeight * 0.5f

        val matrix = Matrix().apply {
            setTranslate(offX, offY)
            postRotate(controller.rotationDegrees, controller.scaledCenterX, controller.scaledCenterY)
        }

        val count = canvas.save()
        canvas.concat(matrix)

        try {
            block(canvas)
        } finally {
            // Runs in finally so the transform is undone even if the block throws; otherwise the
            // next element would inherit it.
            canvas.restoreToCount(count)
        }

    }

    private suspend fun drawBackground(canvas: Canvas, context: Context, background: Background) {
        // Glide's submit().get() blocks the calling thread until the image loads, so rendering
        // must not run on the main thread.
        val drawable = Glide.with(context)
            .load(templateRepo.downloadResource(background))
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .get()
        // The background is stretched to the full output size regardless of its own aspect ratio.
        drawable.setBounds(0, 0, 1800, 3200)
        drawable.draw(canvas)
    }

    private suspend fun drawPhoto(canvas: Canvas, photoManager: ImportedPhotoManager, controller: ElementController) {

        Timber.d("photo scale = ${controller.scale}")
        Timber.d("photo scaledWidth = ${controller.scaledWidth}")
        Timber.d("photo scaledHeight = ${controller.scaledHeight}")
        Timber.d("photo width = ${controller.element.width}")
        Timber.d("photo weight = ${controller.element.height}")

        // loadBitmap receives the continuation directly; its return value is either the bitmap
        // itself or the marker that it will resume the coroutine later.
        val bitmap = suspendCoroutineUninterceptedOrReturn<Bitmap> { photoManager.loadBitmap(controller.id, it) }

        drawBitmapRotated(canvas, controller) { canvas ->

            canvas.drawBitmap(
                bitmap,
                null,
                RectF(0F, 0F, controller.scaledWidth, controller.scaledHeight),
                paint
            )

        }

    }

    suspend fun renderTemplate(photoManager: ImportedPhotoManager, isSave: Boolean): Bitmap {

        val repo = koin.get<PrivilegeRepository>()

        val context = globalContext

        val canvas = Canvas(outputBitmap).apply {
            // Adds the anti-alias flag to every paint used on this canvas, including those of
            // drawables.
            drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)
        }

        val background = repo.getBackground(template.backgroundId)
        drawBackground(canvas, context, background)
        trackUsage("背景", background.id, background.name, background.ownership, isSave)

        var filter: Filter? = null

        template.elements.forEach { e ->

            val controller = ElementController(e).apply {
                // Because PHOTO_SCALE is 0.18, this always applies, so every element, not only
                // photos, is drawn at 0.18.
                if (PHOTO_SCALE != 0F && scale != PHOTO_SCALE) {
                    scale = PHOTO_SCALE
                }
            }

            when (e.type) {
                "photo" -> {
                    // Only the first photo's filter is looked up and tracked; later photos reuse
                    // it even if their resourceId differs. An id with no filter is not tracked, as
                    // the editor then shows the template's default filter.
                    filter = filter ?: repo.getFilter(e.resourceId)?.also { f ->
                        trackUsage("滤镜", f.id, f.name, f.ownership, isSave)
                    }
                    drawPhoto(canvas, photoManager, controller)
                }
                "text" -> {
                    // A text element whose resource id has no font ends the whole render with an
                    // exception; the same holds for stickers below.
                    val font = repo.getFont(e.resourceId)!!

                    drawBitmapRotated(canvas, controller) {
                        TextDrawJob(this, canvas, controller, font)(it)
                    }

                    trackUsage("字体", font.id, font.name, font.ownership, isSave)
                }
                "sticker" -> {
                    val sticker = repo.getSticker(e.resourceId)!!
                    drawBitmapRotated(canvas, controller) { target ->
                        val drawable = Glide
                            .with(context)
                            .load(templateRepo.downloadResource(sticker))
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()

                        // Bounds are in the rotated local box, so the sticker fills the element's
                        // scaled size from its top-left corner.
                        drawable.setBounds(0, 0, controller.scaledWidth.toInt(), controller.scaledHeight.toInt())
                        drawable.draw(target)
                    }
                    trackUsage("贴纸", sticker.id, sticker.name, sticker.ownership, isSave)
                }
            }

        }

        // Element types other than photo, text or sticker are skipped without drawing or tracking.
        return outputBitmap

    }

}
