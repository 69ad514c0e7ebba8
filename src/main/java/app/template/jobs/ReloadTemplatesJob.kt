package app.template.jobs

// Fetches the user and returns it
class ReloadTemplatesJob(private val owner: TemplateViewModel) {
    /**
     * Returns the fetched user directly; nothing is written to LiveData here.
     */
    suspend operator fun invoke() = owner.userRepository.fetchUser()
}
