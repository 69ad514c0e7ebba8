/*
 * Dismiss listener for the redemption code dialog. When the dialog goes away, it hides the soft
 * keyboard through the code field of the inflated dialog view, the field where
 * ProOptionsClickHandler raised the keyboard.
 */
package app.redeem;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.mainland.R;

import kotlin.jvm.internal.Intrinsics;

public final class RedemptionDismissListener implements DialogInterface.OnDismissListener {
    public RedemptionDismissListener(View dialogView) {
        // Keeps the inflated view rather than the dialog, since the code field is looked up on it
        // at dismiss time.
        this.dialogView = dialogView;
    }

    public final void onDismiss(DialogInterface dialog) {
        View view = this.dialogView;
        Intrinsics.checkExpressionValueIsNotNull(view, "dialogView");
        AppCompatEditText codeInput = (AppCompatEditText)view.findViewById(R.id.vRedemptionCode);
        Intrinsics.checkExpressionValueIsNotNull(codeInput, "dialogView.vRedemptionCode");
        ViewExtensionsKt.hideSoftKeyboard((View)codeInput);
    }

    public final View dialogView;
}
