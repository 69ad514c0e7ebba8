/*
 * Holds splash campaigns taken from the repository cache and hands them out one at a time.
 * loadCampaign starts two triggers: an observer of the "campaign load" unique work status, and a
 * block that calls loadCampaigns after two seconds. The mutex and the loaded flag let only the
 * first loadCampaigns call fill the queue. Each showNextCampaign call posts the next payload in
 * order, or posts the finished signal once the queue is empty.
 */
package app.campaign.splash

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.campaign.CampaignPayload
import app.campaign.CampaignRepository
import app.device.tryPost
import app.viewmodel.BaseViewModel
import androidx.work.WorkManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedList

class CampaignQueue(private val campaignRepo: CampaignRepository) : BaseViewModel() {

    /**
     * Read and set only under the mutex, and set before the cache is read, so every later call
     * does nothing.
     */
    private var loaded = false

    val splashCampaigns: LiveData<CampaignPayload> = MutableLiveData()

    val finishedSignal: LiveData<Unit> = MutableLiveData()

    private val campaignQueue = LinkedList<CampaignPayload>()

    private val mutex = Mutex()

    fun showNextCampaign() {
        if (campaignQueue.isEmpty()) {
            finishedSignal.tryPost(Unit)
        } else {
            splashCampaigns.tryPost(campaignQueue.poll())
        }
    }

    /**
     * Shows the campaigns once the "campaign load" work has fetched them, or the cached ones after
     * two seconds, whichever comes first.
     */
    fun loadCampaign(owner: LifecycleOwner) {
        WorkManager.getInstance().getWorkInfosForUniqueWorkLiveData("campaign load")
            .observe(owner, TemplateSyncObserver<Any>(this))
        launch { DelayedCampaignBlock(this@CampaignQueue)() }
    }

    suspend fun loadCampaigns() {
        mutex.withLock {
            // Campaigns are fetched and shown only on the first call
            if (!loaded) {
                loaded = true
                val config = campaignRepo.getCachedCampaign()
                // A null cache or null data gives an empty queue, so the first showNextCampaign
                // posts finishedSignal at once.
                val splashCampaignData = config?.splashCampaignData ?: emptyList()
                campaignQueue.addAll(splashCampaignData.map {
                    CampaignPayload(it)
                })
                showNextCampaign()
            }
        }
    }
}
