/*
 * Handles a dismiss click on the redemption dialog by hiding the soft keyboard tied to the code
 * field, then closing the dialog.
 */
package app.redeem;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.mainland.R;

public final class DismissClickListener implements View.OnClickListener {
    public final View dialogView;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        View view = dialogView;
        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
        // The keyboard is hidden first, while the field is still attached to a shown window.
        ViewExtensionsKt.hideSoftKeyboard(code);
        dialog.dismiss();
    }

    public DismissClickListener(View view, AlertDialog dialog) {
        this.dialogView = view;
        this.dialog = dialog;
    }
}
