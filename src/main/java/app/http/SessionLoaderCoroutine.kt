package app.http

import app.device.koin
import app.engine.start.UserRepository
import kotlinx.coroutines.CoroutineScope

class SessionLoaderCoroutine : suspend CoroutineScope.() -> Any? {

    /**
     * The repository is resolved from Koin on each invoke, and the stored user info is returned
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
                val userRepo = koin.get<UserRepository>()
        return userRepo.getUserInfo()
    }
}
