package app.template.jobs

// Deletes the user template with the given id
class DeleteTemplateJob(private val owner: TemplateViewModel, private val templateId: Int) {
    /**
     * Runs as a suspend call, so the deletion happens in the caller's coroutine.
     */
    suspend operator fun invoke() {
        owner.templateRepo.deleteUserTemplate(templateId)
    }
}
