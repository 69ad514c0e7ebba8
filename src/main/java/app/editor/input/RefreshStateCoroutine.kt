package app.editor.input

import app.device.setLiveValue
import app.editor.actions.SelectableResource

class RefreshStateCoroutine(
    val viewModel: InputTextViewModel
) {

    suspend fun run() {
        viewModel.loadFontsAndBrushes()
        // Both lists must be loaded by the call above; either !! throws if one is still null.
        setLiveValue(viewModel.templateItems, viewModel.fonts!!.map { f -> SelectableResource(f, false) })
        setLiveValue(viewModel.brushesLive, viewModel.brushes!!)
        viewModel.postCurrentValue(viewModel.fontLive)
        viewModel.postCurrentValue(viewModel.textLive)
        viewModel.postCurrentValue(viewModel.alignmentLive)
        viewModel.postCurrentValue(viewModel.brushLive)
    }
}
