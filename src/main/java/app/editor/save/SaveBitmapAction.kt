/*
 * Renders the current template to a bitmap, writes it as a randomly named JPEG under the public
 * Pictures directory and asks the media scanner to index it. State goes Pending then Confirmed,
 * posted so it works off the main thread. Rendering runs as async work in the view model's scope.
 */
package app.editor.save

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import app.device.saveAsFile
import app.photo.ImportedPhotoManager
import app.photo.PhotoRenderer
import kotlinx.coroutines.async
import java.io.File
import java.util.UUID

class SaveBitmapAction(private val collector: MutableLiveData<TemplateEditorViewModel.EditorState>, val exportViewModel: TemplateEditorViewModel, val renderConfig: ImportedPhotoManager) {

    suspend operator fun invoke() {
        val template = exportViewModel.globalEditorViewModel.template ?: throw IllegalStateException()
        this.collector.postValue(TemplateEditorViewModel.EditorState.Pending.INSTANCE)
        val renderer = PhotoRenderer(template)

        val bitmapDeferred = exportViewModel.async { RenderPreviewAction(renderer, this@SaveBitmapAction)() }

        // Let the renderer clean up once rendering completes or is cancelled
        bitmapDeferred.invokeOnCompletion(CancelCleanupHandler(renderer))
        // await rethrows a rendering failure, so Confirmed is not posted in that case.
        val bitmap = bitmapDeferred.await()
        val path = File(
                Environment.getExternalStorageDirectory(),
                "${Environment.DIRECTORY_PICTURES}/Nichi"
        )
        path.mkdirs()

        val file = File(path, "${UUID.randomUUID()}.jpg")
        bitmap.saveAsFile(file)

        exportViewModel.appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
            data = Uri.fromFile(file)
        })

        // Recycled only after the file is written, since the bitmap is no longer needed.
        bitmap.recycle()
        this.collector.postValue(TemplateEditorViewModel.EditorState.Confirmed.INSTANCE)
    }
}
