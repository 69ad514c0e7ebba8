/*
 * Renders through the given renderer using the save action's renderConfig and isSaving flag.
 */
package app.editor.save

import app.photo.PhotoRenderer

class RenderPreviewAction(private val renderer: PhotoRenderer, private val config: SaveBitmapAction) {

    suspend operator fun invoke() = renderer.renderTemplate(this.config.renderConfig, config.exportViewModel.isSaving)
}
