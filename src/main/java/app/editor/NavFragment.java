/*
 * Base fragment that runs Navigation actions only while its own destination is current. navigate
 * and navigateUp both go through withNavController. That method compares getDestinationId with the
 * controller's current destination, runs the action, and logs and swallows
 * IllegalArgumentException. Subclasses override getDestinationId; the default id 0 skips the
 * destination check.
 */
package app.editor;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import app.analytics.logging.AnalyticsLogger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class NavFragment extends Fragment {

    /**
     * Default-argument helper in which bit 2 of the mask marks args as left out.
     */
    public static /* synthetic */ void navigateDefault(NavFragment fragment, int destinationId, Bundle args, int i, Object o) {
        if ((i & 2) != 0) {
            args = null;
        }

        fragment.navigate(destinationId, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onNavReady();
    }

    // Hook run when the view is destroyed; the base holds no views of its own.
    public void onNavReady() {
    }

    public final void navigate(@IdRes int destinationId, @Nullable Bundle args) {
        withNavController(new Navigate(destinationId, args));
    }

    /**
     * Subclasses return their navigation destination id; 0 disables the current-destination check.
     */
    public int getDestinationId() {
        return 0;
    }

    public final boolean navigateUp() {
        final class BackHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                NavController navController = (NavController) o;

                // navigateUp returns false when there is nothing to pop, and the activity's back
                // handling then runs instead.
                boolean handled = navController.navigateUp();
                if (!handled) {
                    ComponentActivity activity = NavFragment.this.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }

                return handled;
            }

            public BackHandler() {
                super(1);
            }
        }

        // null means the block was skipped or threw, and that is reported as not navigated.
        Boolean navigated = (Boolean) withNavController(new BackHandler());

        if (navigated != null) {
            return navigated.booleanValue();
        } else {
            return false;
        }
    }

    public final <T> T withNavController(Function1<? super NavController, ? extends T> block) {
        T result = null;
        int destinationId = getDestinationId();

        // Only act while this fragment's destination is the current one.
        if (destinationId != 0) {
            NavController navController = NavHostFragment.findNavController(this);
            NavDestination destination = navController.getCurrentDestination();
            // With no current destination, the action is skipped and null is returned.
            if (destination == null) {
                return null;

            } else if (destination.getId() != getDestinationId()) {

                return null;
            }
        }

        // Navigating to a destination unknown to the current graph throws
        // IllegalArgumentException; it is logged here and the method returns null.
        try {
            NavController navController = NavHostFragment.findNavController(this);
            result = block.invoke(navController);
        } catch (IllegalArgumentException e) {
            AnalyticsLogger.logError(AnalyticsLogger.INSTANCE, e, null, null, 6);
            Timber.e(e);
        }

        return result;
    }
}
