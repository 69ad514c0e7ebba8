/*
 * Adds a sticker element to the editor's template. It looks up the sticker by sourceId, sizes the
 * element from the downloaded file's aspect ratio, and appends it to template.elements. Then,
 * inside withIoDispatcher, it creates and adds the element's view and selects it. It returns
 * without changes if there is no template or no sticker.
 */
package app.editor.element2

import android.graphics.BitmapFactory
import app.device.withMainDispatcher as withIoDispatcher
import com.daldario.nichi.editor.view.TemplateEditor
import com.daldario.nichi.template.model.Element
import java.util.UUID
import kotlin.math.roundToInt

internal class AddStickerElement(
    private val editor: TemplateEditor,
    private val sourceId: Int
) {

    suspend operator fun invoke() {
        val editor = editor
        val template = editor.template ?: return
        val sticker = editor.privilegeRepo.getSticker(sourceId) ?: return

        // Only the bounds are decoded, to get the image's aspect ratio
        val ratio = BitmapFactory.Options().run {
            // With this flag set, decodeFile builds no bitmap and only fills outWidth and
            // outHeight.
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(
                editor.templateRepo.downloadResource(sticker).absolutePath, this
            )
            outWidth.toFloat() / outHeight.toFloat()
        }
        val baseSize = 2700f
        val width = baseSize
        // Width is fixed and height follows the ratio: a 1000x500 image gives ratio 2, so the
        // height is 1350.
        val height = baseSize / ratio
        val element = Element(
            UUID.randomUUID().toString(),
            sourceId,
            "sticker",
            width.roundToInt(),
            height.roundToInt(),
            5000f.roundToInt(),
            8888.889f.roundToInt(),
            0,
            name = sticker.name,
            ownership = sticker.ownership
        )
        val elements = template.elements
        // A new list is built and assigned rather than the existing one being changed in place.
        template.elements = elements.toMutableList().apply { add(element) }
        withIoDispatcher {
            // If createElementView returns null, no view is added, but the new id is still
            // selected.
            editor.createElementView(element)?.apply {
                editor.addView(this)
            }
            editor.touchAndSelectionViewModel?.setSelectedId(element.id)
        }
    }
}
