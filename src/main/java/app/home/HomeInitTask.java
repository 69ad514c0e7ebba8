/*
 * No-argument callback that WorkStateObserver hands to checkCrossBorder when the work succeeds.
 * When invoked, it hides the loading views of the observer's HomeActivity and installs the app
 * navigation graph.
 */
package app.home;

import android.view.View;

import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.home.HomeActivity;
import com.daldario.nichi.mainland.R;

import androidx.navigation.Navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HomeInitTask extends Lambda implements Function0 {
    public final WorkStateObserver holder;

    @Override
    public Object invoke() {
        HomeActivity act = holder.owner;
        View[] views = new View[3];
        views[0] = act.findCachedViewById(R.id.vBackground);
        views[1] = act.findCachedViewById(R.id.vHomeLoading);
        views[2] = act.findCachedViewById(R.id.vInitializing);
        ViewExtensionsKt.setGone(views);
        // Setting the graph with null arguments makes the nav host show the graph's start
        // destination in place of the loading views.
        Navigation.findNavController(act, R.id.vNavHost).setGraph(R.navigation.app_graph, null);
        return Unit.INSTANCE;
    }

    public HomeInitTask(WorkStateObserver holder) {
        // An arity of 0 matches Function0.
        super(0);
        this.holder = holder;
    }
}
