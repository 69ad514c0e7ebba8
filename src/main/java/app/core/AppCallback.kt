/*
 * Runs the token refresh when invoked. It resolves UserRepository from koin at each call instead
 * of holding one, and suspends until refreshToken completes, so any exception the refresh throws
 * reaches whoever invoked it.
 */
package app.core

import android.content.Context
import app.device.koin
import app.engine.start.UserRepository
import kotlin.coroutines.Continuation

/**
 * The recovery that App puts in CallbackHolder: AuthInterceptor runs it on an HTTP 401, before
 * the one retry. It refreshes the user token (an anonymous login first when no identification is
 * stored). The second argument is the decompiled suspend lambda's completion; App passes null.
 */
class AppCallback(private val context: Context, completion: Continuation<Unit>?) : suspend () -> Unit {
    override suspend fun invoke() {
        koin.get<UserRepository>().refreshToken()
    }
}
