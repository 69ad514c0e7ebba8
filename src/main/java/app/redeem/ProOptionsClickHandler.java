/*
 * Single click listener class for the pro options screen, where the index fixed at construction
 * picks the action. Indexes 0 and 1 pass the current product of the annual or trial LiveData to
 * the activity's showPrice. Index 2 opens the redemption code dialog, 3 and 4 open the privacy and
 * terms pages in WebActivity, and 5 closes the activity.
 */
package app.redeem;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.web.WebActivity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ProOptionsClickHandler implements View.OnClickListener {
    public ProOptionsClickHandler(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    public final void onClick(View view) {
        PurchaseViewModel.Product it;
        switch(this.index) {
            case 0:
                // getValue stays null until the load has posted a product, so a tap before then
                // does nothing.
                it = (PurchaseViewModel.Product)((ProOptionsActivity2)this.host).getVm2().getProductLiveData().getValue();
                if (it != null) {
                    ((ProOptionsActivity2)this.host).showPrice(it);
                }
                break;
            case 1:
                // The trial card reads the price LiveData, the same source that PriceObserver 1
                // uses to fill it.
                it = (PurchaseViewModel.Product)((ProOptionsActivity2)this.host).getVm2().getPriceLiveData().getValue();
                if (it != null) {
                    ((ProOptionsActivity2)this.host).showPrice(it);
                }
                break;
            case 2:
                ProOptionsActivity2 activity = (ProOptionsActivity2)this.host;
                // Inflated with no parent, so the root's layout params from the XML are not
                // applied at this point.
                View dialogView = View.inflate((Context)activity, R.layout.bottom_sheet_dialog_redemption, (ViewGroup)null);
                AlertDialog.Builder builder = new AlertDialog.Builder((Context)activity);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(this…ew)\n            .create()");
                // Hides the soft keyboard whenever the dialog closes, whichever way it closes.
                dialog.setOnDismissListener((DialogInterface.OnDismissListener)(new RedemptionDismissListener(dialogView)));
                Intrinsics.checkExpressionValueIsNotNull(dialogView, "dialogView");
                AppCompatTextView okButton = (AppCompatTextView)dialogView.findViewById(R.id.vOkForRedemptionCode);
                okButton.setOnClickListener((View.OnClickListener)(new RedemptionClickListener(activity, dialogView, dialog)));
                AppCompatImageView dismissButton = (AppCompatImageView)dialogView.findViewById(R.id.vDismissRedemption);
                dismissButton.setOnClickListener((View.OnClickListener)(new DismissClickListener(dialogView, dialog)));
                // Shown first so the code field is attached to a window when it takes focus and
                // the soft keyboard is requested.
                dialog.show();
                ((AppCompatEditText)dialogView.findViewById(R.id.vRedemptionCode)).requestFocus();
                // Looked up again after requestFocus; it is the same field.
                AppCompatEditText codeInput = (AppCompatEditText)dialogView.findViewById(R.id.vRedemptionCode);
                Intrinsics.checkExpressionValueIsNotNull(codeInput, "dialogView.vRedemptionCode");
                ViewExtensionsKt.showSoftKeyboard((View)codeInput);
                break;
            case 3:
                WebActivity.Companion privacyCompanion = WebActivity.Companion;
                Activity privacyActivity = (Activity)((ProOptionsActivity2)this.host);
                // The URL comes from string resources and is opened by WebActivity's openWeb with
                // this activity as the starting activity.
                String privacyUrl = ((ProOptionsActivity2)this.host).getString(R.string.privacy_url);
                Intrinsics.checkExpressionValueIsNotNull(privacyUrl, "getString(R.string.privacy_url)");
                privacyCompanion.openWeb(privacyActivity, privacyUrl);
                break;
            case 4:
                WebActivity.Companion termsCompanion = WebActivity.Companion;
                Activity termsActivity = (Activity)((ProOptionsActivity2)this.host);
                // Same path as the privacy case, with the terms URL.
                String termsUrl = ((ProOptionsActivity2)this.host).getString(R.string.terms_url);
                Intrinsics.checkExpressionValueIsNotNull(termsUrl, "getString(R.string.terms_url)");
                termsCompanion.openWeb(termsActivity, termsUrl);
                break;
            // Back only finishes the activity.
            case 5:
                ((ProOptionsActivity2)this.host).finish();
                break;
            default:
                // Any other index throws NullPointerException, since throw null does.
                throw null;
        }

    }

    /**
     * Fixed in the constructor; initViews uses values 0 to 5.
     */
    public final int index;
    public final Object host;
}
