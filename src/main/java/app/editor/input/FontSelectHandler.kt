/*
 * Reacts to a font pick by starting the font stream as a coroutine on the view model and wrapping
 * that job in a cancelable dialog. A fresh download-state holder carries progress from the stream.
 * StatefulJobObserver, bound to the fragment's lifecycle, relays that state to the dialog and to a
 * FontStateHandler.
 */
package app.editor.input

import androidx.lifecycle.MutableLiveData
import app.core.StatefulJobObserver
import app.editor.actions.SelectableResource
import com.daldario.nichi.CancelableJobDialog
import com.daldario.nichi.editor.text.InputTextFragment
import com.daldario.nichi.privilege.model.resource.Font
import kotlinx.coroutines.launch

class FontSelectHandler(private val owner: InputTextFragment) :
    (SelectableResource) -> Unit {
    override fun invoke(font: SelectableResource) {
        val data = font.resource as Font

        val vm = owner.vm

        // A new holder per selection keeps observers of earlier picks from seeing this download.
        val dialogState = MutableLiveData<InputTextViewModel.DownloadState>()

        val job = vm.launch { vm.streamFont(dialogState, data) }

        val dialogHandler = FontStateHandler(owner, data)
        // The job already runs here, so with no context the stream continues but no dialog or
        // observer is attached.
        val context = owner.context ?: return

        (CancelableJobDialog(context, job)).also { dialog ->
            dialogState.observe(
                owner,
                StatefulJobObserver<InputTextViewModel.DownloadState>(
                    dialogHandler,
                    dialog
                )
            )
        }
    }
}
