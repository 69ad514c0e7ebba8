package app.template.jobs

import app.device.setLiveValue

// Fetches the user templates and loads them into userTemplatesLiveData
class LoadFlagJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        // The repository result is published as is, without a null fallback.
        owner.userTemplatesLiveData.setLiveValue(
            owner.templateRepository.getUserTemplates()
        )
    }
}
