package app.home;

import android.view.View;

import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.home.HomeActivity;
import com.daldario.nichi.mainland.R;

import m.Unit;
import m.q.b.Function0;
import m.q.c.Lambda;

/**
 * Runs after the account dialog: hides the loading views and loads the app navigation graph into
 * the host view.
 */
public final class HomeInitTask extends Lambda implements Function0 {
    public final WorkStateObserver holder;

    @Override
    public Object c() {
        HomeActivity act = holder.owner;
        View[] views = new View[3];
        views[0] = act.findCachedViewById(R.id.vBackground);
        views[1] = act.findCachedViewById(R.id.vHomeLoading);
        views[2] = act.findCachedViewById(R.id.vInitializing);
        ViewExtensionsKt.hide(views);
        // Setting the graph makes navigation start from its start destination.
        j.h.b.b_2.r(act, R.id.vNavHost).j(R.navigation.app_graph, null);
        return Unit.a;
    }

    public HomeInitTask(WorkStateObserver holder) {
        super(0);
        this.holder = holder;
    }
}
