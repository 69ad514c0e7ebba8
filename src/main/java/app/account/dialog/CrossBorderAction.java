/*
 * Button actions of CrossBorderDialog. Kind 0, agreeing, closes the dialog, reports the choice,
 * stores the agreement and then calls onComplete. Kind 1 closes it, reports a decline and opens
 * CancelAccountDialog with the same activity and callback.
 */
package app.account.dialog;

import app.analytics.ClickEventReporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CrossBorderAction extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((CrossBorderDialog) owner).cancel();
            ClickEventReporter.INSTANCE.reportProjectClick(false);
            CrossBorderDialog dialog = (CrossBorderDialog) owner;
            // Passing the same callback lets the cancel dialog's back button reopen this notice
            // with it intact.
            new CancelAccountDialog(dialog.activity, dialog.onComplete).show();
            return Unit.INSTANCE;
        }
        ((CrossBorderDialog) owner).cancel();
        ClickEventReporter.INSTANCE.reportProjectClick(true);
        ((CrossBorderDialog) owner).consentStore.setAgreed(true);
        ((CrossBorderDialog) owner).onComplete.invoke();
        return Unit.INSTANCE;
    }

    public CrossBorderAction(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }
}
