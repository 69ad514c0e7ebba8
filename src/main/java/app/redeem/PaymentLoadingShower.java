package app.redeem;

import app.core.ProgressDialog;
import app.core.UiState;

import com.daldario.nichi.mainland.R;

import m.Unit;
import m.q.b.Function2;
import m.q.c.Intrinsics;
import m.q.c.Lambda;

/**
 * Shared stateless renderer: status 0 shows the dialog with the waiting-payment text, and any
 * other status dismisses it.
 */
public final class PaymentLoadingShower extends Lambda implements Function2 {
    public static final PaymentLoadingShower instance;

    public Object invoke(Object loadingArg, Object stateArg) {
        ProgressDialog p1 = (ProgressDialog)loadingArg;
        UiState p2 = (UiState)stateArg;
        Intrinsics.f(p1, "loading");
        Intrinsics.f(p2, "state");
        // A state that is not a PaymentEvent throws ClassCastException.
        if (((PurchaseViewModel.PaymentEvent)p2).status == 0) {
            p1.show();
            p1.setProgress(R.string.waiting_payment);
        } else {
            p1.dismiss();
        }

        return Unit.a;
    }

    public PaymentLoadingShower() {
        super(2);
    }

    static {
        PaymentLoadingShower shower = new PaymentLoadingShower();
        instance = shower;
    }
}
