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
        // An already downloaded template needs no work, so the state is reset to Idle.
        if (owner.templateRepository.isTemplateDownloaded(template)) {
            collector.value = TemplateViewModel.LoadState.Idle
            return
        }
        // If the first favorite call throws, Empty is posted and the call is retried with true.
        val result = try {
            owner.templateRepository.setTemplateFavorite(template, false)
        } catch (e: Exception) {
            collector.value = TemplateViewModel.LoadState.Empty
            owner.templateRepository.setTemplateFavorite(template, true)
        }
        if (result) {
            collector.value = TemplateViewModel.LoadState.Done(template.id)
        } else {
            collector.value = TemplateViewModel.LoadState.Empty
            // Each emitted progress value is posted as Downloading until the channel closes.
            owner.templateRepository.observeTemplate(owner, template).consumeEach {
                collector.value = TemplateViewModel.LoadState.Downloading(it)
            }
            // Done is posted only after the channel is fully consumed.
            collector.value = TemplateViewModel.LoadState.Done(template.id)
        }
    }
}
