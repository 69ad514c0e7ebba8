/*
 * Stateless loading-dialog toggle that ProOptionsActivity2.startPayment attaches to each payment.
 * A status of 0 shows the dialog with the waiting-for-payment text, and any other status dismisses
 * it.
 */
package app.redeem;

import app.core.ProgressDialog;
import app.core.UiState;

import com.daldario.nichi.mainland.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PaymentLoadingShower extends Lambda implements Function2 {
    public static final PaymentLoadingShower instance;

    public Object invoke(Object loadingArg, Object stateArg) {
        ProgressDialog p1 = (ProgressDialog)loadingArg;
        UiState p2 = (UiState)stateArg;
        Intrinsics.checkParameterIsNotNull(p1, "loading");
        Intrinsics.checkParameterIsNotNull(p2, "state");
        // Any state that is not a PurchaseViewModel.PaymentEvent fails this cast with
        // ClassCastException.
        if (((PurchaseViewModel.PaymentEvent)p2).getStatus() == 0) {
            p1.show();
            p1.setProgress(R.string.waiting_payment);
        } else {
            p1.dismiss();
        }

        return Unit.INSTANCE;
    }

    public PaymentLoadingShower() {
        super(2);
    }

    static {
        // Built once when the class loads, so every payment observer shares this one object.
        PaymentLoadingShower shower = new PaymentLoadingShower();
        instance = shower;
    }
}
