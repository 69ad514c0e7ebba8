package app.template.jobs

import app.device.tryPost

// Fetches the next page of the user templates and loads it into templates
class LoadHeaderJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        // Whatever the repository returns is published unchanged, null included.
        owner.templates.tryPost(
            owner.templateRepo.getPresetTemplates()
        )
    }
}
