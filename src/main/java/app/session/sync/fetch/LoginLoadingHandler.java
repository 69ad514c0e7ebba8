package app.session.sync.fetch;

import app.account.dialog.CrossBorderChecker;
import app.core.ProgressDialog;
import app.core.Result;
import app.core.UiState;
import app.crossborder.storage.AgreementStore;
import app.device.DeviceUtilKt;

import com.daldario.nichi.settings.login.login.LoginFragment;

import m.Unit;
import m.q.b.Function2;
import m.q.c.Intrinsics;
import m.q.c.Reflection;
import m.q.c.j_2;

public final class LoginLoadingHandler extends j_2 implements Function2 {
    public final LoginFragment fragment;

    public LoginLoadingHandler(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ProgressDialog progressDialog = (ProgressDialog) obj;
        UiState uiState = (UiState) obj2;
        Intrinsics.f(progressDialog, "loading");
        Intrinsics.f(uiState, "state");
        // Idle shows the dialog. Done clears the agreement flag and runs the cross-border check,
        // whose callback dismisses the dialog and navigates up. Other states change nothing.
        if (Intrinsics.a(uiState, Result.Idle.INSTANCE)) {
            progressDialog.showLoading();
        } else if (Intrinsics.a(uiState, Result.Done.INSTANCE)) {
            ((AgreementStore) DeviceUtilKt.getKoin().b.b(Reflection.a(AgreementStore.class), null, null)).setAgreed(false);
            j.k.a.e activity = this.fragment.e();
            // If e() returns null the check is skipped, so the dialog stays open and no navigation
            // happens.
            if (activity != null) {
                CrossBorderChecker.checkCrossBorder(activity, new DismissLoadingAction(this, progressDialog));
            }
        }
        return Unit.a;
    }
}
