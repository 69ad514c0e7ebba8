package app.template.jobs

import app.device.setLiveValue

// Fetches the preset templates and loads them into presetTemplatesLiveData
class LoadHeaderJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        // Whatever the repository returns is published unchanged, null included.
        owner.presetTemplatesLiveData.setLiveValue(
            owner.templateRepository.getPresetTemplates()
        )
    }
}
