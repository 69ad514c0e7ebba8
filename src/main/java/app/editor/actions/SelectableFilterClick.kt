/*
 * Handles a tap on a filter item: a main-thread coroutine loads the filter into a fresh LiveData
 * channel. A dialog-backed observer, bound to the fragment's lifecycle, watches that channel.
 */
package app.editor.actions

import app.core.DialogStateObserver
import com.daldario.nichi.CancelableJobDialog
import com.daldario.nichi.editor.main.MainEditorFragment
import com.daldario.nichi.privilege.model.resource.Filter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

// 选择滤镜
internal class SelectableFilterClick(private val fragment: MainEditorFragment) : (SelectableResource) -> Unit {

    override fun invoke(item: SelectableResource) {
        // Only a Filter resource is accepted; anything else throws at this cast.
        val filter = item.resource as Filter

        val viewModel = fragment.viewModel
        // A new channel per tap keeps states from earlier selections away from this observer.
        val channel = MutableLiveData<ResourcePickerViewModel.FilterDownloadState>()
        // 读取滤镜
        val job = viewModel.launch(Dispatchers.Main) { LoadFilterAction(channel, viewModel, filter)() }

        val jobStateObserver = FilterStateAction(fragment, filter)

        val context = fragment.context ?: return

        val dialog = CancelableJobDialog(context, job)
        channel.observe(fragment, DialogStateObserver<Any>(jobStateObserver, dialog))
    }
}
