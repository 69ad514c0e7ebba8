/*
 * Saves a cache entry, then signals the owner's done LiveData only after the save returns.
 */
package app.session.sync.write

class CacheWriter(
    private val lifecycleScope: WriteOwner, private val cacheKey: String, private val cacheValue: String
) {
    suspend operator fun invoke() {
        lifecycleScope.userRepository.saveCache(cacheKey, cacheValue)
        lifecycleScope.done.value = Unit
    }
}
