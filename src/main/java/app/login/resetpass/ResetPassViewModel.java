/*
 * Starts the two network steps of a password reset, sending a verify code and then setting the new
 * password. Each step is a coroutine launched in this view model's own scope on the main
 * dispatcher. Each call makes a fresh LiveData, hands it with the inputs to a coroutine body, and
 * returns it with the Job as a StatefulJob, so callers observe state per call. The nested
 * singleton states are the values the fragment handlers compare against.
 */
package app.login.resetpass;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.StatefulJob;
import app.core.UiState;
import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;

public final class ResetPassViewModel extends BaseViewModel {
    public ResetPassViewModel(@NotNull UserRepository userRepo) {
        Intrinsics.checkNotNullParameter(userRepo, "userRepo");
        this.userRepo = userRepo;
    }

    /**
     * Kept for the coroutine bodies, which receive this view model as a parameter.
     */
    public final UserRepository userRepo;

    /**
     * Asks the server to mail a verify code for the e-mail; the state goes sending, then sent.
     */
    @NotNull
    public final StatefulJob sendVerifyCode(@NotNull String email) {
        // A new LiveData per call, so states of an earlier request never reach observers of a
        // later one.
        MutableLiveData<UiState> state = new MutableLiveData<>();
        // Passing this as the scope makes the job a child of the view model's scope;
        // CoroutineStart.DEFAULT schedules it at once.
        Job job = BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> PaymentQueryCoroutineKt.PaymentQueryCoroutine((MutableLiveData) state, this, email, continuation));
        return new StatefulJob(state, job);
    }

    /**
     * Resets the password of the e-mail with the mailed code; two different passwords throw
     * ResetPassError before any request.
     */
    @NotNull
    public final StatefulJob resetPassword(@NotNull String email, @NotNull String code, @NotNull String pass1, @NotNull String pass2) {
        MutableLiveData<UiState> state = new MutableLiveData<>();
        Job job = BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> PaymentStatusCoroutineKt.PaymentStatusCoroutine((MutableLiveData) state, this, pass1, pass2, code, email, continuation));
        return new StatefulJob(state, job);
    }

    public static abstract class ResetPassState implements UiState {
        public static final class ResettingState extends ResetPassState {
            public static final ResetPassViewModel.ResetPassState.ResettingState instance = new ResetPassViewModel.ResetPassState.ResettingState();

            public ResettingState() {
                super(null);
            }
        }

        public static final class ResetSuccessState extends ResetPassState {
            public static final ResetPassViewModel.ResetPassState.ResetSuccessState instance = new ResetPassViewModel.ResetPassState.ResetSuccessState();

            public ResetSuccessState() {
                super(null);
            }
        }

        /**
         * The marker argument is unused; each subclass passes null.
         */
        public ResetPassState(DefaultConstructorMarker marker) {
        }
    }

    public static abstract class SendLinkState implements UiState {
        public static final class SendingLinkState extends SendLinkState {
            public static final ResetPassViewModel.SendLinkState.SendingLinkState instance = new ResetPassViewModel.SendLinkState.SendingLinkState();

            public SendingLinkState() {
                super(null);
            }
        }

        public static final class LinkSentState extends SendLinkState {
            public static final ResetPassViewModel.SendLinkState.LinkSentState instance = new ResetPassViewModel.SendLinkState.LinkSentState();

            public LinkSentState() {
                super(null);
            }
        }

        /**
         * Same pattern as ResetPassState: the marker is ignored and the two subclasses pass null.
         */
        public SendLinkState(DefaultConstructorMarker marker) {
        }
    }

    public static final class ResetPassError extends Exception {
        /**
         * One shared instance; throwing it reuses a single exception object, whose stack trace was
         * captured when this class was first loaded.
         */
        public static final ResetPassViewModel.ResetPassError instance = new ResetPassViewModel.ResetPassError();

    }
}
