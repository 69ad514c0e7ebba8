/*
 * Loads the photo of every photo element view in the editor. The child element views are narrowed
 * to PhotoElementView, and loadElementPhoto is awaited for each in turn.
 */
package app.editor.element2

import app.editor.element.ElementView
import app.editor.element.PhotoElementView
import com.daldario.nichi.editor.view.TemplateEditor

internal class ForEachElementView(
    private val editor: TemplateEditor
) {

    /**
     * The safe cast yields null for other view types, so mapNotNull drops them.
     */
    private object ElementViewFilter : (ElementView) -> PhotoElementView? {
        override fun invoke(view: ElementView): PhotoElementView? {
            return view as? PhotoElementView
        }
    }

    suspend operator fun invoke() {
        val editor = editor
        val photoViews = editor.childElementViews().mapNotNull(
            ElementViewFilter
        )
        photoViews.forEach {
            editor.loadElementPhoto(it)
        }
    }
}
