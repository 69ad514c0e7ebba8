/*
 * Removes one element by id from the template model and its view from the editor. For photo views
 * it also clears the photo manager's entries for that id, then refreshes the selection.
 */
package app.editor.element2

import android.view.View
import app.device.withMainDispatcher as withIoDispatcher
import app.editor.element.PhotoElementView
import com.daldario.nichi.editor.view.TemplateEditor

internal class RemoveElementView(
    private val editor: TemplateEditor,
    private val elementId: String
) {
    suspend operator fun invoke() {
        val editor = editor
        val template = editor.template ?: return
        val elements = template.elements.toMutableList()
        // singleOrNull yields null for no match or several matches, so either case returns with
        // nothing changed.
        val element = elements.singleOrNull { it.id == elementId } ?: return
        elements.remove(element)
        template.elements = elements
        // single throws unless exactly one view has this id, and by then the element is already
        // gone from the template.
        val view = editor.elementViews.single {
            it.controller.id == elementId
        } as View
        withIoDispatcher {
            editor.removeView(view)
        }
        if (view is PhotoElementView) {
            editor.photoManager?.also { photoManager ->
                val id = view.controller.id
                // All three maps are cleared under the manager's lock, so code locking on it never
                // sees them half-cleared.
                synchronized(photoManager) {
                    photoManager.photos.remove(id)
                    photoManager.filterDescriptionMap.remove(id)
                    photoManager.bitmapCache.remove(id)
                }
            }
        }
        // The selection is refreshed only after the view and its photo data are gone.
        withIoDispatcher {
            editor.touchAndSelectionViewModel?.refreshSelection()
        }
    }
}
