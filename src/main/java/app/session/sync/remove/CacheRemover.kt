/*
 * Deletes the cache entry for the given key and value through the owner's repository.
 */
package app.session.sync.remove

class CacheRemover(
    private val lifecycleScope: RemoveOwner, private val cacheKey: String, private val cacheValue: String
) {
    suspend operator fun invoke() {
        lifecycleScope.userRepository.deleteCache(cacheKey, cacheValue)
    }
}
