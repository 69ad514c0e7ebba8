package app.template.jobs

import app.device.setLiveValue

// Fetches the official templates and loads them into officialTemplatesLiveData
class LoadListJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        val result = owner.templateRepository.getOfficialTemplates()
        // A null result from the repository is published as an empty list, never null.
        owner.officialTemplatesLiveData.setLiveValue(result ?: emptyList())
    }
}
