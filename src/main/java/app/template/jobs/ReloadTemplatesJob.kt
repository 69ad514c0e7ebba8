package app.template.jobs

// Fetches the user's pro flag and returns it
class ReloadTemplatesJob(private val owner: TemplateViewModel) {
    /**
     * Returns the fetched flag directly; nothing is written to LiveData here.
     */
    suspend operator fun invoke() = owner.userRepo.checkUnlimitedMembership()
}
