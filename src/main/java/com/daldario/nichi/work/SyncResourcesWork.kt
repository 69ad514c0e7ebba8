/*
 * Defines a background worker and a helper that schedules it under the unique name sync. The
 * worker reports success at once without doing any other work, so scheduling it has no effect
 * beyond the run itself.
 */
package com.daldario.nichi.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.TimeUnit

class SyncResourcesWork(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = coroutineScope {
        Result.success()
    }

    companion object {
        /**
         * The run starts no sooner than three seconds after enqueueing, and only while a network
         * connection is available.
         */
        fun enqueue() {
            val request = OneTimeWorkRequestBuilder<SyncResourcesWork>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInitialDelay(3, TimeUnit.SECONDS)
                .build()
            // With KEEP, this request is dropped while work named sync is still pending or
            // running, so calls made before it finishes add no second run.
            WorkManager.getInstance()
                .enqueueUniqueWork(
                    "sync",
                    ExistingWorkPolicy.KEEP,
                    request
                )
        }
    }
}
