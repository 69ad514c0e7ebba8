/*
 * Reloads fonts and brushes and re-posts the current state to every LiveData; the !! reads assume
 * loadFontsAndBrushes has set fonts and brushes.
 */
package app.editor.input

import app.device.tryPost
import app.editor.actions.SelectableResource

class RefreshStateCoroutine(
    val viewModel: InputTextViewModel
) {

    suspend fun run() {
        viewModel.loadFontsAndBrushes()
        viewModel.templateItems.tryPost(viewModel.fonts!!.map { f -> SelectableResource(f, false) })
        viewModel.brushesLive.tryPost(viewModel.brushes!!)
        viewModel.postCurrentValue(viewModel.fontLive)
        viewModel.postCurrentValue(viewModel.textLive)
        viewModel.postCurrentValue(viewModel.alignmentLive)
        viewModel.postCurrentValue(viewModel.brushLive)
    }
}
