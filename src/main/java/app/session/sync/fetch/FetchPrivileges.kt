/*
 * Reloads privileges through the sync task's owner and returns the result.
 */
package app.session.sync.fetch

class FetchPrivileges(
    private val lifecycleScope: SyncAllTask
) {
    suspend operator fun invoke() = lifecycleScope.lifecycleScope.privilegeRepository.loadPrivileges()
}
