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
import app.template.TemplateRepo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.daldario.nichi.privilege.model.resource.Background
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.privilege.model.resource.Font
import com.daldario.nichi.template.model.Template
import com.daldario.nichi.template.model.TextConfig
import com.daldario.nichi.template.model.TextHorizontalAlignment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoRenderer(
    private val template: Template
) {

    private val PHOTO_SCALE = 0.18F

    private val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    /**
     * One bitmap is reused across renderTemplate calls, so each render draws over the previous
     * result and returns the same instance.
     */
    private val outputBitmap = Bitmap.createBitmap(1800, 3200, Bitmap.Config.ARGB_8888)

    private fun trackUsage(type: String, id: Any, name: String, payType: String?, isSave: Boolean) {
        // Saved images omit the template ID; the other path adds it as an extra field.
        if (isSave) {
            SimpleEventTracker.logEvent(
                "保存图片使用素材",
                "素材类型" to type,
                "素材ID" to id.toString(),
                "素材名称" to name,
                "ownership-type" to (payType ?: "")
            )
        } else {
            SimpleEventTracker.logEvent(
                "保存图片使用素材",
                "素材类型" to type,
                "素材ID" to id.toString(),
                "素材名称" to name,
                "ownership-type" to (payType ?: ""),
                "模板ID" to template.id.toString()
            )
        }
    }

    private val templateRepo: TemplateRepo by lazy { koin.get<TemplateRepo>() }

    private suspend fun drawBitmapRotated(canvas: Canvas, controller: ElementController, block: suspend (Canvas) -> Unit) {

        val offX = controller.scaledCenterX - controller.scaledWidth * 0.5f
        val offY = controller.scaledCenterY - controller.scaledHeight * 0.5f

        // Translate first, then rotate about the element centre: the drawing origin lands on the
        // element's top-left corner and the whole box turns in place. With centre (100, 200) and
        // size 40x60 the origin goes to (80, 170) before rotating around (100, 200).
        val matrix = Matrix().apply {
            setTranslate(offX, offY)
            postRotate(controller.rotationDegrees, controller.scaledCenterX, controller.scaledCenterY)
        }

        val count = canvas.save()
        canvas.concat(matrix)

        try {
            block(canvas)
        } finally {
            // Restoring in finally keeps the canvas matrix balanced even when the block throws, so
            // the next element never inherits this element's translate or rotation.
            canvas.restoreToCount(count)
        }

    }

    private suspend fun drawBackground(canvas: Canvas, context: Context, background: Background) {
        // get() blocks the calling thread until Glide finishes loading, so this must not run on
        // the main thread.
        val drawable = Glide.with(context)
            .load(templateRepo.downloadResource(background))
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .get()
        // The background is stretched to the whole output regardless of its own aspect ratio.
        drawable.setBounds(0, 0, 1800, 3200)
        drawable.draw(canvas)
    }

    private suspend fun drawTextElement(canvas: Canvas, font: Font, controller: ElementController) {
        val config = controller.element.config as? TextConfig ?: return

        val text = config.text ?: ""
        // Converting through Long first lets an ARGB value above Int.MAX_VALUE keep its bit
        // pattern when narrowed to Int.
        val color = config.color?.toLong()?.toInt() ?: Color.WHITE

        val (typeface, scale) = withContext(Dispatchers.IO) {
            val url = templateRepo.resolveResourceUrl(font)!!
            val file = templateRepo.downloadResource(url)
            val typeface = Typeface.createFromFile(file)
            // The first map key that is a substring of the font name decides the scale; fonts
            // matching no key use 1, so the font size is left unchanged.
            val scale = if (FontData().scaleMap.any { font.name.contains(it.key) }) {
                FontData().scaleMap.filter { font.name.contains(it.key) }.values.first().toFloat()
            } else {
                1F
            }
            typeface to scale
        }

        val textPaint = TextPaint().apply {
            isAntiAlias = true
            textAlign = when (config.horizontalAlignment) {
                null -> Paint.Align.CENTER
                TextHorizontalAlignment.Center -> Paint.Align.CENTER
                TextHorizontalAlignment.Left -> Paint.Align.LEFT
                TextHorizontalAlignment.Right -> Paint.Align.RIGHT
            }
            // Dividing by the per-font scale shrinks fonts whose glyphs render larger than their
            // nominal size.
            textSize = controller.scaledFontSize / scale
            this.typeface = typeface
            this.color = color
        }

        val layout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            textPaint,
            controller.scaledWidth.toInt()
        ).run {
            setAlignment(when (config.horizontalAlignment) {
                null -> Layout.Alignment.ALIGN_CENTER
                TextHorizontalAlignment.Left -> Layout.Alignment.ALIGN_NORMAL
                TextHorizontalAlignment.Center -> Layout.Alignment.ALIGN_CENTER
                TextHorizontalAlignment.Right -> Layout.Alignment.ALIGN_OPPOSITE
            })
            setIncludePad(false)
            build()
        }

        // Baseline plus ascent, where ascent is negative, gives the top of the first line's
        // glyphs, which is then shifted up so the text starts at the element's centre line.
        val originalY = layout.getLineBaseline(0) + layout.getLineAscent(0)

        // 60/72 converts with a fixed 60-to-72 ratio, then applies the element scale; at scale
        // 0.18 this is 0.15.
        val offsetScale = 60F / 72F * controller.scale

        val x = controller.scaledCenterX
        val y = controller.scaledCenterY - originalY * offsetScale

        // The translate is not undone here; it relies on the caller wrapping this call in
        // drawBitmapRotated, whose restoreToCount discards it.
        canvas.translate(x, y)
        layout.draw(canvas)

    }

    private suspend fun drawPhoto(canvas: Canvas, photoManager: ImportedPhotoManager, controller: ElementController) {

        r.a.a.c("photo scale = ${controller.scale}")
        r.a.a.c("photo scaledWidth = ${controller.scaledWidth}")
        r.a.a.c("photo scaledHeight = ${controller.scaledHeight}")
        r.a.a.c("photo width = ${controller.element.width}")
        r.a.a.c("photo weight = ${controller.element.height}")

        val bitmap = photoManager.loadBitmap(controller.id)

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
            // Clearing no flags and setting anti-alias turns anti-aliasing on for every draw call
            // on this canvas.
            drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG)
        }

        val background = repo.getBackground(template.backgroundId)
        drawBackground(canvas, context, background)
        trackUsage("背景", background.id, background.name, background.ownership, isSave)

        var filter: Filter? = null

        template.elements.forEach { e ->

            val controller = ElementController(e).apply {
                // Every element is forced to PHOTO_SCALE so all positions and sizes map into the
                // fixed 1800x3200 output.
                if (PHOTO_SCALE != 0F && scale != PHOTO_SCALE) {
                    scale = PHOTO_SCALE
                }
            }

            when (e.type) {
                "photo" -> {
                    // Only the first photo's filter is looked up and tracked; later photos reuse
                    // it even if their resourceId differs. The !! throws when no filter exists for
                    // the id.
                    filter = filter ?: repo.getFilter(e.resourceId)!!.also { f ->
                        trackUsage("滤镜", f.id, f.name, f.ownership, isSave)
                    }
                    drawPhoto(canvas, photoManager, controller)
                }
                "text" -> {
                    val font = repo.getFont(e.resourceId)!!

                    drawBitmapRotated(canvas, controller) {
                        drawTextElement(canvas, font, controller)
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

                        drawable.setBounds(0, 0, controller.scaledWidth.toInt(), controller.scaledHeight.toInt())
                        drawable.draw(target)
                    }
                    trackUsage("贴纸", sticker.id, sticker.name, sticker.ownership, isSave)
                }
            }

        }

        return outputBitmap

    }

}
