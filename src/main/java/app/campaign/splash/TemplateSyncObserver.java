package app.campaign.splash;

import j.m.u;
import j.x.l_2;

import java.util.List;

import m.n.e;

/**
 * Observes a list and starts a template sync in the given scope when the first entry reaches the
 * matching state.
 */
public final class TemplateSyncObserver<T> implements u {
    public final CampaignQueue scope;

    @Override
    public void a(Object value) {
        // A null or empty list never starts a sync.
        List list = (List) value;
        // launches the sync only when the first entry's state has ordinal 2
        if (list != null && !list.isEmpty() && ((l_2) e.c(list)).b_4.ordinal() == 2) {
            k.a.f0.a.S(scope, null, 0, new SyncTemplatesBlock(null, this), 3, null);
        }
    }

    public TemplateSyncObserver(CampaignQueue scope) {
        this.scope = scope;
    }
}
