/*
 * Closes the login loading dialog and then navigates the login fragment up, in that order.
 * LoginLoadingHandler passes it to the cross-border check to run once that check finishes.
 */
package app.session.sync.fetch;

import app.core.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissLoadingAction extends Lambda implements Function0 {
    public final ProgressDialog loadingDialog;
    public final LoginLoadingHandler owner;

    public DismissLoadingAction(LoginLoadingHandler loginLoadingHandler, ProgressDialog progressDialog) {
        super(0);
        this.owner = loginLoadingHandler;
        this.loadingDialog = progressDialog;
    }

    @Override
    public Object invoke() {
        // The dialog is dismissed before navigating, so it does not outlive the screen that showed
        // it.
        this.loadingDialog.dismiss();
        this.owner.fragment.navigateUp();
        return Unit.INSTANCE;
    }
}
