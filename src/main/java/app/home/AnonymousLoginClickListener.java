/*
 * Click handler that schedules AnonymousLoginWork as one-time WorkManager work that waits for a
 * connected network. WorkStateObserver uses it as the retry action of its failure snackbar.
 */
package app.home;

import android.view.View;

import com.daldario.nichi.work.AnonymousLoginWork;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public final class AnonymousLoginClickListener implements View.OnClickListener {
    public static final AnonymousLoginClickListener INSTANCE = new AnonymousLoginClickListener();

    @Override
    public final void onClick(View view) {
        WorkManager workManager = WorkManager.getInstance();
        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(AnonymousLoginWork.class);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        requestBuilder.setConstraints(constraintsBuilder.build());
        // The unique name with KEEP means that while a request under this name is still enqueued
        // or running, repeated clicks add nothing instead of starting a second login.
        workManager.enqueueUniqueWork("anonymous login", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) requestBuilder.build());
    }
}
