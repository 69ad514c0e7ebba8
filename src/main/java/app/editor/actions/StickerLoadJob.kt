/*
 * Loads a chosen sticker and reports each stage on the channel. It posts Idle when the user lacks
 * the privilege, then Downloading for each progress value while the resource is not extracted, and
 * finally AddSticker.
 */
package app.editor.actions

import androidx.lifecycle.MutableLiveData
import com.daldario.nichi.privilege.model.resource.Sticker
import kotlinx.coroutines.channels.consumeEach

// 选择贴纸
internal class StickerLoadJob(private val channel: MutableLiveData<ResourcePickerViewModel.StickerDownloadState>, private val viewModel: ResourcePickerViewModel, private val sticker: Sticker) {

    /**
     * Sets LiveData.value, so it must run on the main thread.
     */
    suspend fun run() {
        // 检查贴纸会员
        if (!viewModel.userRepository.hasResourcePrivilege(sticker)) {
            channel.value = ResourcePickerViewModel.StickerDownloadState.Idle.instance
            return
        }

        // 下载贴纸资源
        if (!viewModel.templateRepository.isResourceExtracted(sticker)) {
            // consumeEach suspends until the progress channel closes, so AddSticker comes after
            // the last progress value; leaving early cancels that channel.
            viewModel.templateRepository.observeDownloadProgress(viewModel, sticker).consumeEach { process ->
                channel.value = ResourcePickerViewModel.StickerDownloadState.Downloading(process)
            }
        }

        channel.value = ResourcePickerViewModel.StickerDownloadState.AddSticker(sticker)
    }
}
