/*
 * Pairs a coroutine Job with the LiveData that reports its UiState. Each observe call wraps the
 * job in a new CancelableJobDialog and registers a StatefulJobObserver, so every state change
 * calls onState with that dialog and the new state. Equality and hashing use only the two
 * references.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.daldario.nichi.CancelableJobDialog;

import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatefulJob {
    public final Job job;
    public final LiveData<UiState> state;

    public StatefulJob(@NotNull LiveData<UiState> liveData, @NotNull Job job2) {
        Intrinsics.checkParameterIsNotNull(liveData, "state");
        Intrinsics.checkParameterIsNotNull(job2, "job");
        this.state = liveData;
        this.job = job2;
    }

    public final void observe(@NotNull AppCompatActivity appCompatActivity, @NotNull Function2<? super ProgressDialog, ? super UiState, Unit> function2) {
        Intrinsics.checkParameterIsNotNull(appCompatActivity, "activity");
        Intrinsics.checkParameterIsNotNull(function2, "onState");
        // A new dialog is made per observe call, so calling it twice yields two dialogs bound to
        // one job, each fed by its own observer.
        CancelableJobDialog cancelableJobDialog = new CancelableJobDialog(appCompatActivity, this.job);
        // The activity is the lifecycle owner, so LiveData delivers changes only while it is at
        // least started and removes the observer when it is destroyed.
        this.state.observe(appCompatActivity, new StatefulJobObserver<>(function2, cancelableJobDialog));
    }

    /** As observe, for a fragment: the dialog is built on its context and follows its lifecycle. */
    public final void observeWithDialog(@NotNull Fragment fragment, @NotNull Function2<? super ProgressDialog, ? super UiState, Unit> onState) {
        // requireContext throws IllegalStateException when the fragment is not attached to a
        // context.
        this.state.observe(fragment, new StatefulJobObserver<>(onState, new CancelableJobDialog(fragment.requireContext(), this.job)));
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof StatefulJob) {
                StatefulJob other = (StatefulJob) obj;
                if (Intrinsics.areEqual(this.state, other.state) && Intrinsics.areEqual(this.job, other.job)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LiveData<UiState> liveData = this.state;
        // Example: a state hash of 7 and a job hash of 3 give 7 * 31 + 3 = 220.
        int result = (liveData != null ? liveData.hashCode() : 0) * 31;
        Job job2 = this.job;
        return result + (job2 != null ? job2.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder().append("StatefulJob(state=");
        builder.append(this.state);
        builder.append(", job=");
        builder.append(this.job);
        builder.append(")");
        return builder.toString();
    }
}
