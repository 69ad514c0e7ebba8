package app.editor.input

import androidx.lifecycle.MutableLiveData
import app.device.tryPost
import app.editor.actions.SelectableResource
import com.daldario.nichi.privilege.model.resource.Brush
import kotlinx.coroutines.channels.consumeEach

class LoadFontsCoroutine(
    val flow: MutableLiveData<in InputTextViewModel.FontDownloadState>,
    val viewModel: InputTextViewModel,
    val elementId: String?
) {
    suspend fun run() {
        viewModel.loadFontsAndBrushes()
        // Set first, because the lookup below matches on it.
        viewModel.cachedName = elementId
        // Null if no element has this id or several share it.
        val element = viewModel.template.elements.singleOrNull { f -> f.id == viewModel.cachedName }

        // 元素没有对应的字体时，使用第一个不限制使用的字体
        var font = viewModel.getFonts().singleOrNull { f -> f.id == element?.resourceId }
        if (font == null) {
            // Throws if no font is marked unlimited.
            font = viewModel.getFonts().first { f -> f.usageType == "unlimited" }
        }

        // 设置列表等其他UI状态
        viewModel.templateItems.tryPost(viewModel.getFonts().map { f -> SelectableResource(f, false) })
        // 字体尚未就绪时，转发下载进度
        if (!viewModel.templateRepo.isResourceExtracted(font)) {
            val channel = viewModel.templateRepo.observeDownloadProgress(viewModel, font)
            // Suspends until the progress channel closes, so the font and brush state below is set
            // only after the download.
            channel.consumeEach {
                flow.value = InputTextViewModel.FontDownloadState.DownloadingFont(it)
            }
        }

        viewModel.lastFontId = font.id
        viewModel.lastText = element?.content
        viewModel.alignment = element?.alignment ?: "center"

        // Fallback order: the element's foreground, then brush -14540254, then the default.
        val brush = viewModel.getBrushes().firstOrNull { b -> b.brush == element?.foreground }
            ?: viewModel.getBrushes().firstOrNull { b -> b.brush == -14540254 }
            ?: Brush.defaultBrush

        viewModel.selectedBrush = brush
        viewModel.fontLive.tryPost(font)
        viewModel.alignmentLive.tryPost(viewModel.alignment)
        viewModel.brushLive.tryPost(viewModel.selectedBrush!!)

        // Without content, textLive keeps its previous value.
        element?.content?.let { t ->
            viewModel.textLive.tryPost(t)
        }
    }
}
