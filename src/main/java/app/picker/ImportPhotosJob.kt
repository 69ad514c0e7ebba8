/*
 * Fetches the user template for templateId, then copies each progress value from its observation
 * channel into collector as a downloading state. Once the channel closes, it posts a done state
 * with the template id.
 */
package app.picker

import androidx.lifecycle.MutableLiveData
import app.picker.ImagePickerViewModel.DownloadState
import app.picker.ImagePickerViewModel.DownloadState.DoneState
import app.picker.ImagePickerViewModel.DownloadState.DownloadingState
import kotlinx.coroutines.channels.consumeEach

class ImportPhotosJob(
    val collector: MutableLiveData<DownloadState>,
    val source: ImagePickerViewModel,
    val templateId: Int
) {
    suspend operator fun invoke() {
        val template = source.templateRepo.getUserTemplate(templateId)
        val channel =
            source.templateRepo.observeTemplate(source, template)
        channel.consumeEach { progress ->
            collector.value = DownloadingState(progress)
        }
        collector.value = DoneState(template.id)
    }
}
