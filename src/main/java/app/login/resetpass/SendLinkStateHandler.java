/*
 * Reacts to the send-link states for a ResetPassFragment, given its ProgressDialog and the latest
 * UiState. The sending state shows the dialog with the sending text, and the sent state shows a
 * toast. The fragment stays where it is, unlike the reset-success case, which navigates up.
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

public final class SendLinkStateHandler extends Lambda implements Function2 {
    public SendLinkStateHandler(ResetPassFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final ProgressDialog loading = (ProgressDialog) p1;
        final UiState state = (UiState) p2;
        Intrinsics.checkNotNullParameter(loading, "loading");
        Intrinsics.checkNotNullParameter(state, "state");
        // Matched by identity with the singletons, because these state classes keep Object's
        // equals.
        if (Intrinsics.areEqual(state, ResetPassViewModel.SendLinkState.SendingLinkState.instance)) {
            loading.show();
            loading.setProgress(R.string.tips_sending_reset_pass_link_to_your_email);
        } else if (Intrinsics.areEqual(state, ResetPassViewModel.SendLinkState.LinkSentState.instance)) {
            ToastUtil.showToast(fragment.getString(R.string.tips_sended_reset_pass_link));
        }
        return Unit.INSTANCE;
    }

    public final ResetPassFragment fragment;
}
