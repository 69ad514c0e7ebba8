/*
 * Background job that fetches a campaign and saves it through CampaignRepository, storing it only
 * when the fetch returns a non-null value.
 */
package com.daldario.nichi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.campaign.CampaignRepository
import app.device.koin
import kotlinx.coroutines.coroutineScope

class CampaignWork(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return coroutineScope {
            val configService = koin.get<CampaignRepository>()

            val config = try {
                configService.fetchCampaign()
            } catch (e: Exception) {
                return@coroutineScope Result.failure()
            } ?: return@coroutineScope Result.failure()

            configService.saveCampaign(config)

            Result.success()
        }
    }
}
