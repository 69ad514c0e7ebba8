/*
 * Captures the editor view at half size into a bitmap and stores it as previewBitmap, then opens
 * the save screen. It returns without navigating when there is no view or editor.
 */
package app.editor.actions

import android.graphics.Bitmap
import android.graphics.Canvas
import com.daldario.nichi.editor.main.MainEditorFragment
import com.daldario.nichi.editor.view.TemplateEditor
import com.daldario.nichi.mainland.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 保存封面
internal class ThumbnailSaveJob(private val fragment: MainEditorFragment) {

    // 截屏
    suspend fun run() {

        val editor = fragment.view?.findViewById<TemplateEditor>(R.id.vEditor) ?: return
        // 截屏
        withContext(Dispatchers.Main) {
            // Each side is halved and truncated, so a 1081x1920 editor gives a 540x960 bitmap.
            val bitmap = Bitmap.createBitmap((editor.width * 0.5F).toInt(), (editor.height * 0.5F).toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The HUD is off only while drawing, so it stays out of the capture.
            fragment.view?.findViewById<TemplateEditor>(R.id.vEditor)?.enableHud = false
            // The 0.5 scale fits the full-size drawing into the half-size bitmap.
            canvas.scale(0.5F, 0.5F)
            fragment.view?.findViewById<TemplateEditor>(R.id.vEditor)?.draw(canvas)
            fragment.view?.findViewById<TemplateEditor>(R.id.vEditor)?.enableHud = true
            fragment.globalEditorViewModel.previewBitmap = bitmap
        }

        // Runs after withContext returns, so previewBitmap is set before navigation.
        fragment.navigate(R.id.action_mainEditorFragment_to_saveFragment, null)
    }

}
