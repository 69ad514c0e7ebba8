/*
 * Pushes one template's load state into a LiveData collector: a template already downloaded gives
 * Idle at once, otherwise the Boolean from setTemplateFavorite picks the path. A true result ends
 * in Done, while false posts Empty and then a Downloading state for each value from
 * observeTemplate until that channel closes.
 */
package app.template.jobs

import androidx.lifecycle.MutableLiveData
import com.daldario.nichi.template.model.Template
import kotlinx.coroutines.channels.consumeEach

// Downloads a template when needed, reporting each state to the collector
class CollectTemplateJob(
    private val collector: MutableLiveData<TemplateViewModel.LoadState>,
    private val owner: TemplateViewModel,
    private val template: Template
) {
    suspend operator fun invoke() {
        if (owner.templateRepo.isTemplateDownloaded(template)) {
            collector.value = TemplateViewModel.LoadState.Idle.INSTANCE
            return
        }
        // If the call with false throws, Empty is posted first and the call with true supplies the
        // Boolean instead.
        val result = try {
            owner.templateRepo.setTemplateFavorite(template, false)
        } catch (e: Exception) {
            collector.value = TemplateViewModel.LoadState.Empty.INSTANCE
            owner.templateRepo.setTemplateFavorite(template, true)
        }
        if (result) {
            collector.value = TemplateViewModel.LoadState.Done(template.id)
        } else {
            collector.value = TemplateViewModel.LoadState.Empty.INSTANCE
            owner.templateRepo.observeTemplate(owner, template).consumeEach {
                collector.value = TemplateViewModel.LoadState.Downloading(it)
            }
            // Done is posted only after consumeEach returns, so it follows the last Downloading
            // state.
            collector.value = TemplateViewModel.LoadState.Done(template.id)
        }
    }
}
