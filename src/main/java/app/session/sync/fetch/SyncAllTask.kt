/*
 * Syncs one cache entry, then refreshes privileges and clears the template cache in two launched
 * jobs, reporting Idle before and Done after through the progress LiveData.
 */
package app.session.sync.fetch

import androidx.lifecycle.MutableLiveData
import app.core.Result
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class SyncAllTask(
    private val progressFlow: MutableLiveData<Result>,
    val lifecycleScope: SyncContext,
    private val key: String,
    private val value: String
) {
    suspend operator fun invoke() {
        progressFlow.value = Result.Idle
        // If this throws, progress stays Idle and neither job starts.
        lifecycleScope.userRepository.syncCache(key, value)
        // Refresh privileges and clear the template cache in parallel, then wait for both
        listOf(
            lifecycleScope.launch { FetchPrivileges(this@SyncAllTask)() },
            lifecycleScope.launch { FetchSession(this@SyncAllTask)() }
        ).joinAll()
        progressFlow.value = Result.Done
    }
}
