package com.daldario.nichi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.device.koin
import app.engine.start.UserRepository
import kotlinx.coroutines.coroutineScope

class AppCoolLaunchWork(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Reports the launch through UserRepository; an exception from the report propagates out of
     * doWork and is not mapped to a failure result here.
     */
    override suspend fun doWork(): Result {
        return coroutineScope {
            val koinScope = koin
            val authService = koinScope.get<UserRepository>()

            authService.reportLaunch()

            Result.success()
        }
    }
}
