package app.editor.save

import androidx.lifecycle.MutableLiveData

class RenderTemplateAction(private val collector: MutableLiveData<TemplateEditorViewModel.SaveState>, private val exportViewModel: TemplateEditorViewModel) {

    suspend operator fun invoke() {
        // A template must exist before saving; without one no state is published.
        val template = exportViewModel.globalEditorViewModel.template ?: throw IllegalStateException()
        // Empty text elements are dropped before the cover is saved, so they never reach the
        // stored template.
        template.filterEmptyTextElements()
        this.collector.value = TemplateEditorViewModel.SaveState.Saving
        exportViewModel.templateRepo.saveTemplateCover(template, exportViewModel.globalEditorViewModel.previewBitmap!!)
        this.collector.value = TemplateEditorViewModel.SaveState.Saved
    }
}
