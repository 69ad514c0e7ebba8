/*
 * Lets the editor treat photo and text elements alike through their controller, view, bleed and
 * relayout.
 */
package app.editor.element

import android.view.View

/** A view of one element on the editor's canvas. */
interface ElementView {
    val controller: ElementController
    val view: View
    /** Room around the element's box that the view draws into. */
    val bleeding: Float
    fun relayout()
}
