/*
 * Background job that ensures a user session exists, signing in anonymously when nobody is logged
 * in, then loads privileges. Both repositories are fetched from the koin container at run time,
 * and any throwable from either step ends the job with a failure result holding a tip message
 * under "error_message".
 */
package com.daldario.nichi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.device.koin
import app.device.tipMessage
import app.privilege.PrivilegeRepository
import app.engine.start.UserRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope

class AnonymousLoginWork(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Runs the repository calls on the IO dispatcher instead of the worker's default context.
     */
    override val coroutineContext: CoroutineDispatcher
        get() = Dispatchers.IO

    override suspend fun doWork(): Result {
        return coroutineScope {
            val koinScope = koin
            val authService = koinScope.get<UserRepository>()
            val syncRepository = koinScope.get<PrivilegeRepository>()

            try {
                if (!authService.isLoggedIn()) {
                    authService.anonymousLogin()
                }
                // Reached only after the login check or anonymous login returns normally, so a
                // failed login skips loading privileges.
                syncRepository.loadPrivileges()

                Result.success()
            } catch (t: Throwable) {
                Result.failure(
                    Data.Builder()
                        .putString("error_message", t.tipMessage())
                        .build()
                )
            }
        }
    }
}
