package app.login.resetpass;

import app.core.UiState;
import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the user repository used for the reset flow and declares the UI states its handlers
 * compare against.
 */
public final class ResetPassViewModel extends BaseViewModel {
    public ResetPassViewModel(@NotNull UserRepository userRepo) {
        Intrinsics.checkNotNullParameter(userRepo, "userRepo");
        this.userRepo = userRepo;
    }

    public final UserRepository userRepo;

    /**
     * Each state is a singleton; handlers compare by equality against the instance fields, so
     * building a new state object would not match.
     */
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
         * The marker argument is unused; it exists only so nested subclasses can call this
         * constructor.
         */
        public ResetPassState(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Same singleton pattern as ResetPassState, kept as a separate hierarchy so each handler sees
     * only its own flow.
     */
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

        public SendLinkState(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Shared singleton error; its stack trace is captured once when the class initialises, not per
     * throw.
     */
    public static final class ResetPassError extends Exception {
        public static final ResetPassViewModel.ResetPassError instance = new ResetPassViewModel.ResetPassError();

    }
}
