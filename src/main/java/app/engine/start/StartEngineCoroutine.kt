package app.engine.start

import h.a.d0
import p.a.c.n.a

class StartEngineCoroutine(
    private val koinScope: a,
) {

    // Resolves the repository from the scope and returns the result of its startup load
    suspend operator fun invoke(scope: d0) =
        koinScope.b<UserRepository>(UserRepository::class, null, null).loadStartupState()
}
