package app.engine.start

import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope

class StartEngineCoroutine(
    private val koinScope: Scope,
) : suspend CoroutineScope.() -> Boolean {

    // Resolves the repository from the scope and returns the result of its startup load
    override suspend operator fun invoke(scope: CoroutineScope) =
        koinScope.get<UserRepository>(UserRepository::class, null, null).checkUnlimitedMembership()
}
