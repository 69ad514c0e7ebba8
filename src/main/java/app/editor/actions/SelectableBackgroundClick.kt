/*
 * Handles a tap on a background item: it launches a main-thread coroutine that loads the
 * background and reports its state through a fresh LiveData channel. A dialog-backed observer
 * watches that channel.
 */
package app.editor.actions

import app.core.DialogStateObserver
import com.daldario.nichi.CancelableJobDialog
import com.daldario.nichi.editor.main.MainEditorFragment
import com.daldario.nichi.privilege.model.resource.Background
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

// 选择背景
internal class SelectableBackgroundClick(private val fragment: MainEditorFragment) : (SelectableResource) -> Unit {

    override fun invoke(item: SelectableResource) {
        // The item must hold a Background; any other resource makes this cast throw.
        val background = item.resource as Background

        val viewModel = fragment.viewModel
        val channel = MutableLiveData<ResourcePickerViewModel.BackgroundDownloadState>()
        // 读取背景
        val job = viewModel.launch(Dispatchers.Main) { LoadBackgroundAction(channel, viewModel, background)() }

        val jobStateObserver = BackgroundStateAction(fragment, background)

        val context = fragment.context ?: return

        val dialog = CancelableJobDialog(context, job)
        // With the fragment as lifecycle owner, states stop reaching the observer once the
        // fragment is destroyed.
        channel.observe(fragment, DialogStateObserver<Any>(jobStateObserver, dialog))
    }
}
