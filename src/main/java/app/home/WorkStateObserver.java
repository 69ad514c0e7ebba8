/*
 * Observes lists of WorkInfo and drives the home screen from the state of the first entry. Running
 * shows the loading views. Success runs the cross-border check with HomeInitTask as its
 * continuation. Failure, blocking or cancellation hides the loading views, shows a retry snackbar
 * and logs an error, while any other state changes nothing.
 */
package app.home;

import android.view.View;

import app.account.dialog.CrossBorderCheckerKt;
import app.analytics.logging.AnalyticsLogger;
import app.analytics.logging.LogException;
import app.ui.view.ViewExtensionsKt;

import com.androidadvance.topsnackbar.TSnackbar;
import com.daldario.nichi.home.HomeActivity;
import com.daldario.nichi.mainland.R;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

import java.util.List;

public final class WorkStateObserver<T> implements Observer {
    public final HomeActivity owner;

    public WorkStateObserver(HomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        // A null or empty list is ignored.
        if (list == null || list.isEmpty()) {
            return;
        }

        WorkInfo workInfo = (WorkInfo) CollectionsKt.first(list);
        Timber.d("work info: " + workInfo);
        // The ordinals follow WorkInfo.State order, so 0, ENQUEUED, falls to default and leaves
        // the views as they are.
        switch (workInfo.getState().ordinal()) {
            case 1: {
                // RUNNING
                View[] views = new View[2];
                views[0] = owner.findCachedViewById(R.id.vHomeLoading);
                views[1] = owner.findCachedViewById(R.id.vInitializing);
                ViewExtensionsKt.setVisible(views);
                break;
            }
            case 2: {
                // SUCCEEDED
                CrossBorderCheckerKt.checkCrossBorder(owner, new HomeInitTask(this));
                break;
            }
            case 3:
            case 4:
            case 5: {
                // FAILED, BLOCKED, CANCELLED
                View[] views = new View[2];
                views[0] = owner.findCachedViewById(R.id.vHomeLoading);
                views[1] = owner.findCachedViewById(R.id.vInitializing);
                ViewExtensionsKt.setGone(views);
                // Only a String value under error_message is shown; a missing key or a value of
                // another type falls back to the generic error text.
                Object errorValue = workInfo.getOutputData().getKeyValueMap().get("error_message");
                String errorMessage;
                if (errorValue instanceof String) {
                    errorMessage = (String) errorValue;
                } else {
                    errorMessage = null;
                }
                TSnackbar snackbar = TSnackbar.make(
                        owner.findCachedViewById(R.id.vHomeContainer),
                        errorMessage == null ? owner.getString(R.string.error_something_went_wrong) : errorMessage,
                        -2);
                // Retry runs AnonymousLoginClickListener, which enqueues AnonymousLoginWork under
                // its unique name.
                snackbar.setAction(R.string.button_retry, AnonymousLoginClickListener.INSTANCE);
                snackbar.show();

                // Each failure-type state is logged with the same fixed message, with no state or
                // error text attached.
                AnalyticsLogger.logError(AnalyticsLogger.INSTANCE,
                        new LogException("anonymous user login failure."), null, null, 6);
                break;
            }
            default:
                break;
        }
    }
}
