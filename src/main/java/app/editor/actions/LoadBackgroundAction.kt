/*
 * Loads a background and reports its state through the LiveData: Idle without privilege,
 * Downloading for each progress value if not yet extracted, then Done. Setting value directly
 * requires the main thread.
 */
package app.editor.actions

import androidx.lifecycle.MutableLiveData
import com.daldario.nichi.privilege.model.resource.Background
import kotlinx.coroutines.channels.consumeEach

class LoadBackgroundAction(private val collector: MutableLiveData<ResourcePickerViewModel.BackgroundDownloadState>, private val repository: ResourcePickerViewModel, private val background: Background) {

    suspend operator fun invoke() {
        if (!repository.userRepository.hasResourcePrivilege(background)) {
            this.collector.value = ResourcePickerViewModel.BackgroundDownloadState.Idle.instance
            return
        }

        if (!repository.templateRepository.isResourceExtracted(background)) {
            // consumeEach suspends until the progress channel closes, so Done always follows the
            // last Downloading value.
            repository.templateRepository.observeDownloadProgress(repository, background).consumeEach {
                this.collector.value = ResourcePickerViewModel.BackgroundDownloadState.Downloading(it)
            }
        }

        this.collector.value = ResourcePickerViewModel.BackgroundDownloadState.Done(background)
    }
}
