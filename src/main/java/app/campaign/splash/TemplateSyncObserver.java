/*
 * Watches a list of WorkInfo entries and, when the first entry's state has ordinal 2, starts a
 * SplashRequestBlock coroutine in the stored CampaignQueue scope.
 */
package app.campaign.splash;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TemplateSyncObserver<T> implements Observer {
    public final CampaignQueue scope;

    @Override
    public void onChanged(Object value) {
        // A null or empty list is ignored. Only the first entry is checked; later entries never
        // affect the decision.
        List list = (List) value;
        // launches the sync only when the first entry's state has ordinal 2
        if (list != null && !list.isEmpty() && ((WorkInfo) CollectionsKt.first(list)).getState().ordinal() == 2) {
            // With EmptyCoroutineContext, the block runs in the scope's own context. With
            // CoroutineStart.DEFAULT, it is scheduled at once. It receives this observer.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (coroutineScope, continuation) -> new SplashRequestBlock(this).invoke(continuation));
        }
    }

    public TemplateSyncObserver(CampaignQueue scope) {
        this.scope = scope;
    }
}
