/*
 * Loads a filter like the background loader does: Idle without privilege, Downloading for each
 * progress value while the channel stays open, then the filter is selected in the editor.
 */
package app.editor.actions

import androidx.lifecycle.MutableLiveData
import com.daldario.nichi.privilege.model.resource.Filter
import kotlinx.coroutines.channels.consumeEach

class LoadFilterAction(private val collector: MutableLiveData<ResourcePickerViewModel.FilterDownloadState>, private val repository: ResourcePickerViewModel, private val filter: Filter) {

    suspend operator fun invoke() {
        if (!repository.userRepository.hasResourcePrivilege(filter)) {
            this.collector.value = ResourcePickerViewModel.FilterDownloadState.Idle.instance
            return
        }

        if (!repository.templateRepository.isResourceExtracted(filter)) {
            repository.templateRepository.observeDownloadProgress(repository, filter).consumeEach {
                this.collector.value = ResourcePickerViewModel.FilterDownloadState.Downloading(it)
            }
        }

        // Selection happens before Done is published, so observers reacting to Done see the filter
        // already selected.
        repository.globalEditorViewModel.selectedFilter = filter
        this.collector.value = ResourcePickerViewModel.FilterDownloadState.Done(filter)
    }
}
