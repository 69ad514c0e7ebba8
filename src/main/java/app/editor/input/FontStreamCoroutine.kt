/*
 * Delivers a chosen font. Without the privilege it resets the state to Idle and stops. An
 * extracted font is posted at once. Otherwise each progress value is posted as Downloading, and
 * the font is posted afterwards.
 */
package app.editor.input

import androidx.lifecycle.MutableLiveData
import app.device.tryPost
import com.daldario.nichi.privilege.model.resource.Font
import kotlinx.coroutines.channels.consumeEach

suspend fun InputTextViewModel.streamFont(
    state:
    MutableLiveData<InputTextViewModel.DownloadState>,
    font: Font
) {
    val hasPrivilege = userRepo.hasResourcePrivilege(font)
    if (!hasPrivilege) {
        state.postValue(InputTextViewModel.DownloadState.Idle)
        return
    }

    if (templateRepo.isResourceExtracted(font)) {
        this.fontLive.tryPost(
            font
        )
    } else {
        // consumeEach suspends until the progress channel closes, so the font is posted only after
        // the download stream ends.
        templateRepo.observeDownloadProgress(this, font).consumeEach { progress ->
            state.postValue(InputTextViewModel.DownloadState.Downloading(progress))
        }
        this.fontLive.tryPost(
            font
        )
    }
}
