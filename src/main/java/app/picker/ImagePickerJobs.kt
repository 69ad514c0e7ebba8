/*
 * Extension functions that move each task onto a dispatcher with withContext. Callers suspend
 * until the task finishes, and for the IO work the calling thread is not blocked.
 */
package app.picker

import androidx.lifecycle.MutableLiveData
import app.core.UiState
import app.picker.ImagePickerViewModel.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ImagePickerViewModel's suspending calls (its Java source cannot declare them), each running its task.

/** Scans the MediaStore into images and folders on the IO dispatcher (LoadImagesTask). */
suspend fun ImagePickerViewModel.loadImages() {
    // this@loadImages passes the view model, because a plain this inside withContext is the
    // CoroutineScope.
    withContext(Dispatchers.IO) { LoadImagesTask(this@loadImages, null).invokeSuspend(Unit) }
}

/** Selects or deselects one image within maxSelectCount (ToggleImageSelectionTask). */
suspend fun ImagePickerViewModel.toggleImageSelection(imageId: Int) {
    withContext(Dispatchers.IO) { ToggleImageSelectionTask(this@toggleImageSelection, imageId, null).invokeSuspend(Unit) }
}

/** Takes the preset template for photoCount photos and downloads its resources (ImportPhotosJob). */
@Suppress("UNCHECKED_CAST")
suspend fun ImagePickerViewModel.importPhotos(state: MutableLiveData<UiState>, photoCount: Int) {
    // Runs on the main thread; the cast only changes the static type, so the same state object
    // reaches ImportPhotosJob.
    withContext(Dispatchers.Main) { ImportPhotosJob(state as MutableLiveData<DownloadState>, this@importPhotos, photoCount)() }
}
