/*
 * Reacts to reset-password states for a ResetPassFragment, given its ProgressDialog and the latest
 * UiState. The resetting state shows the dialog with the resetting text, and the success state
 * shows a toast and navigates the fragment up. Any other state changes nothing.
 */
package app.login.resetpass;

import app.core.ProgressDialog;
import app.core.UiState;
import app.http.ToastUtil;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.settings.login.reset_pass.ResetPassFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetPassStateHandler extends Lambda implements Function2 {
    public ResetPassStateHandler(ResetPassFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final ProgressDialog loading = (ProgressDialog) p1;
        final UiState state = (UiState) p2;
        Intrinsics.checkNotNullParameter(loading, "loading");
        Intrinsics.checkNotNullParameter(state, "state");
        // States are matched by equality with the shared singletons, and these classes keep
        // Object's identity equals, so a newly constructed ResettingState would not match.
        if (Intrinsics.areEqual(state, ResetPassViewModel.ResetPassState.ResettingState.instance)) {
            loading.show();
            loading.setProgress(R.string.tips_reseting_password);
        } else if (Intrinsics.areEqual(state, ResetPassViewModel.ResetPassState.ResetSuccessState.instance)) {
            ToastUtil.showToast(fragment.getString(R.string.tips_reseting_password_success));
            fragment.navigateUp();
        }
        return Unit.INSTANCE;
    }

    public final ResetPassFragment fragment;
}
