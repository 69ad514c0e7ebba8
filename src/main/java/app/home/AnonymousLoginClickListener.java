package app.home;

import android.view.View;

import com.daldario.nichi.work.AnonymousLoginWork;

import j.x.Constraints;
import j.x.NetworkType;
import j.x.OneTimeWorkRequest;
import j.x.WorkManager;
import j.x.WorkRequest;

/**
 * Starts anonymous login as unique work from the retry action.
 */
public final class AnonymousLoginClickListener implements View.OnClickListener {
    public static final AnonymousLoginClickListener INSTANCE = new AnonymousLoginClickListener();

    @Override
    public final void onClick(View view) {
        WorkManager workManager = WorkManager.b();
        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(AnonymousLoginWork.class);
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // The work waits until a network is connected, so retrying while offline stays queued
        // instead of failing.
        constraintsBuilder.a = NetworkType.CONNECTED;
        requestBuilder.b.k = new Constraints(constraintsBuilder);
        // Unique name "anonymous login"; policy 1 controls how it meets work already queued under
        // that name.
        workManager.a("anonymous login", 1, (OneTimeWorkRequest) requestBuilder.a());
    }
}
