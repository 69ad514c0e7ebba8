/*
 * Reacts to login UI states for a LoginFragment by driving a progress dialog. Idle shows the
 * dialog. Done clears the stored agreement flag and runs the cross-border check, passing
 * DismissLoadingAction to close the dialog and navigate up. Any other state leaves the dialog
 * untouched.
 */
package app.session.sync.fetch;

import androidx.fragment.app.FragmentActivity;

import app.account.dialog.CrossBorderCheckerKt;
import app.core.ProgressDialog;
import app.core.Result;
import app.core.UiState;
import app.crossborder.storage.AgreementStore;
import app.device.DeviceUtilKt;

import com.daldario.nichi.settings.login.login.LoginFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class LoginLoadingHandler extends Lambda implements Function2 {
    public final LoginFragment fragment;

    public LoginLoadingHandler(LoginFragment loginFragment) {
        super(2);
        this.fragment = loginFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ProgressDialog progressDialog = (ProgressDialog) obj;
        UiState uiState = (UiState) obj2;
        Intrinsics.checkNotNullParameter(progressDialog, "loading");
        Intrinsics.checkNotNullParameter(uiState, "state");
        // States are matched by equality with the Result singletons. Any other UiState neither
        // shows nor dismisses the dialog.
        if (Intrinsics.areEqual(uiState, Result.Idle.INSTANCE)) {
            progressDialog.show();
        } else if (Intrinsics.areEqual(uiState, Result.Done.INSTANCE)) {
            ((AgreementStore) DeviceUtilKt.getKoin().get(Reflection.getOrCreateKotlinClass(AgreementStore.class), null, null)).setAgreed(false);
            // The agreement flag from Koin's AgreementStore has already been reset to false by
            // this point, even when there is no activity and nothing else follows.
            FragmentActivity activity = this.fragment.getActivity();
            // If getActivity() returns null the check is skipped, so the dialog stays open and no navigation
            // happens.
            if (activity != null) {
                // The dialog closes only if checkCrossBorder invokes the supplied callback.
                CrossBorderCheckerKt.checkCrossBorder(activity, new DismissLoadingAction(this, progressDialog));
            }
        }
        return Unit.INSTANCE;
    }
}
