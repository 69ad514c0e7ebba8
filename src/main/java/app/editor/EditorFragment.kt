/*
 * Gives editor screens two view models from Koin's sharedViewModel, which are resolved lazily and
 * shared with other fragments of the same activity.
 */
package app.editor

import app.editor.model.EditorViewModel as GlobalEditorViewModel
import app.photo.ImportedPhotoManager as TemplatePhotoManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

open class EditorFragment : NavFragment() {

    val globalEditorViewModel: GlobalEditorViewModel by sharedViewModel()

    val templatePhotoManager: TemplatePhotoManager by sharedViewModel()
}
