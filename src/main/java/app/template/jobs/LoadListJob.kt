package app.template.jobs

import app.device.tryPost

// Fetches the official templates and loads them into officialTemplates
class LoadListJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        val result = owner.templateRepo.getOfficialTemplates()
        // A null result from the repository is published as an empty list, never null.
        owner.officialTemplates.tryPost(result ?: emptyList())
    }
}
