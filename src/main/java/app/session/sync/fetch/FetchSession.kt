/*
 * Clears the template cache held by the sync task's owner.
 */
package app.session.sync.fetch

class FetchSession(
    private val lifecycleScope: SyncAllTask
) {
    suspend operator fun invoke() {
        lifecycleScope.lifecycleScope.templateRepository.clearCache()
    }
}
