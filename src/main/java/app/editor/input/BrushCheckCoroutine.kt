/*
 * Checks whether the user may use a brush: without the privilege the download state resets to
 * Idle, and with it the brush is posted as the current brush.
 */
package app.editor.input

import androidx.lifecycle.MutableLiveData
import com.daldario.nichi.privilege.model.resource.Brush

suspend fun InputTextViewModel.checkBrush(state: MutableLiveData<InputTextViewModel.DownloadState>, brush: Brush) {
    val hasPrivilege = userRepo.hasResourcePrivilege(brush)

    if (!hasPrivilege) {
        state.postValue(InputTextViewModel.DownloadState.Idle)
    } else {
        val liveBrush = this.brushLive
        // Nothing is posted if brushLive is not mutable.
        if (liveBrush is MutableLiveData) {
            liveBrush.postValue(brush)
        }
    }
}
