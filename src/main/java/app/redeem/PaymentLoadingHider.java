/*
 * Stateless loading-dialog toggle for payment events, kept as one shared instance. A PaymentEvent
 * with status 0 shows the dialog and any other status dismisses it; unlike PaymentLoadingShower,
 * it leaves the progress text unchanged.
 */
package app.redeem;

import app.core.ProgressDialog;
import app.core.UiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PaymentLoadingHider extends Lambda implements Function2 {
    public static final PaymentLoadingHider instance;

    public Object invoke(Object loadingArg, Object stateArg) {
        ProgressDialog p1 = (ProgressDialog)loadingArg;
        UiState p2 = (UiState)stateArg;
        Intrinsics.checkParameterIsNotNull(p1, "loading");
        Intrinsics.checkParameterIsNotNull(p2, "state");
        // The cast assumes each state passed in is a PurchaseViewModel.PaymentEvent; any other
        // UiState throws ClassCastException here.
        if (((PurchaseViewModel.PaymentEvent)p2).getStatus() == 0) {
            p1.show();
        } else {
            p1.dismiss();
        }

        return Unit.INSTANCE;
    }

    public PaymentLoadingHider() {
        super(2);
    }

    static {
        PaymentLoadingHider hider = new PaymentLoadingHider();
        instance = hider;
    }
}
