package app.http

import app.device.getKoin
import app.engine.start.UserRepository
import kotlinx.coroutines.CoroutineScope

class SessionLoaderCoroutine : suspend CoroutineScope.() -> Any? {

    /**
     * The repository is resolved from Koin on each invoke, and the sync result is returned
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val koin = getKoin()
        val userRepo = koin.get<UserRepository>()
        return userRepo.sync()
    }
}
