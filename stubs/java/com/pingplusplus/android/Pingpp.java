// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), which is not served here:
// written from the app's calls (App.kt, PaymentLaunchTask, ProOptionsActivity/Fragment), not from
// the vendor's code. No payment can be made here, so every payment answers UNPAID: the activity
// gets onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) with pay_result "fail" and an
// error_msg saying so. Only a test may make it answer otherwise, through setResultForTest.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Method;

public final class Pingpp {
    /**
     * Nothing here reads it; in Ping++ it switches on the SDK's debug logging.
     */
    public static boolean DEBUG;
    public static final int REQUEST_CODE_PAYMENT = 2001;

    /** Set only by tests; the app never sets it. null means the honest "fail" answer. */
    private static volatile String resultForTest;

    private Pingpp() {}

    /** For tests only: the pay_result the next payments report ("success", "cancel", ...); null resets. */
    public static void setResultForTest(String payResult) { resultForTest = payResult; }

    /**
     * Starts nothing. The result is posted to the main looper (so it arrives after this call
     * returns, as a real payment screen's would) and handed to the activity's own
     * onActivityResult through reflection, since only the framework may call that method.
     */
    public static void createPayment(Activity activity, String chargeJson) {
        // chargeJson is ignored, so any charge, even a malformed one, gets the same answer; the
        // real SDK reads the charge to start the payment.
        String payResult = resultForTest;
        Intent data = new Intent();
        if (payResult == null || payResult.equals("fail")) {
            data.putExtra("pay_result", "fail");
            data.putExtra("error_msg", "payment is not available here (Ping++ stand-in, no payment made)");
            data.putExtra("extra_msg", "");
            data.putExtra("code", -1);
        } else {
            data.putExtra("pay_result", payResult);
        }
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, data));
    }

    private static void deliver(Activity activity, Intent data) {
        if (activity.isDestroyed()) return;
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Ping++ stand-in: cannot deliver the payment result", e);
        }
    }
}
