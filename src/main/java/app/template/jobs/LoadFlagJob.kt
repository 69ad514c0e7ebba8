package app.template.jobs

import app.device.tryPost

// Fetches the first page of the user templates and loads it into userTemplates
class LoadFlagJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        // The repository result is published as is, without a null fallback.
        owner.userTemplates.tryPost(
            owner.templateRepo.getUserTemplates()
        )
    }
}
