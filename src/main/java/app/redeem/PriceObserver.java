/*
 * Fills one purchase option card of ProOptionsActivity2 from a PurchaseViewModel.Product posted by
 * LiveData. The index picks the card: 0 is the annual card fed by the product LiveData, and 1 is
 * the trial card fed by the price LiveData. Both branches run the same steps on their own view
 * ids. Each update makes the card visible, shows or hides a struck-through original price, sets
 * the remark, and shows or hides the price remark.
 */
package app.redeem;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daldario.nichi.mainland.R;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class PriceObserver<T> implements Observer {
    /**
     * host is typed Object but is cast to ProOptionsActivity2 on every use, so any other host
     * fails with ClassCastException on the first update.
     */
    public PriceObserver(int index, Object host) {
        this.index = index;
        this.host = host;
    }

    public final void onChanged(Object value) {
        AppCompatTextView textView;
        String priceRemark;
        switch(this.index) {
            case 0:
                PurchaseViewModel.Product it = (PurchaseViewModel.Product)value;
                ConstraintLayout annuallyOption = (ConstraintLayout)((ProOptionsActivity2)this.host).findCachedView(R.id.vAnnuallyOption);
                Intrinsics.checkExpressionValueIsNotNull(annuallyOption, "vAnnuallyOption");
                // 0 is View.VISIBLE; the value 8 used below is View.GONE.
                annuallyOption.setVisibility(0);
                // With no original price the view is set GONE so it takes no space; otherwise it
                // is made visible again and filled, so a later product with a price restores it.
                if (it.getOriginalPrice() == null) {
                    AppCompatTextView annuallyOriginalPrice = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vAnnuallyOriginalPrice);
                    Intrinsics.checkExpressionValueIsNotNull(annuallyOriginalPrice, "vAnnuallyOriginalPrice");
                    annuallyOriginalPrice.setVisibility(8);
                } else {
                    textView = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vAnnuallyOriginalPrice);
                    textView.setVisibility(0);
                    // format_money receives the unit and then the original price as its two format
                    // arguments.
                    textView.setText((CharSequence)((ProOptionsActivity2)this.host).getString(R.string.format_money, it.getUnit(), it.getOriginalPrice()));
                    // OR-ing in 16, Paint.STRIKE_THRU_TEXT_FLAG, strikes the text through while
                    // keeping the flags already set.
                    textView.setPaintFlags(textView.getPaintFlags() | 16);
                }

                AppCompatTextView annuallyRemark = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vAnnuallyRemark);
                Intrinsics.checkExpressionValueIsNotNull(annuallyRemark, "vAnnuallyRemark");
                // Set as is; a null remark shows as empty text.
                annuallyRemark.setText((CharSequence)it.getRemark());
                priceRemark = it.getPriceRemark();
                // A null price remark sets its view GONE; otherwise only the text is set.
                if (priceRemark == null) {
                    textView = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vAnnuallyPriceRemark);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "vAnnuallyPriceRemark");
                    textView.setVisibility(8);
                } else {
                    AppCompatTextView annuallyPriceRemark = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vAnnuallyPriceRemark);
                    Intrinsics.checkExpressionValueIsNotNull(annuallyPriceRemark, "vAnnuallyPriceRemark");
                    annuallyPriceRemark.setText((CharSequence)priceRemark);
                }
                break;
            // Same steps as case 0, applied to the trial views.
            case 1:
                PurchaseViewModel.Product trial = (PurchaseViewModel.Product)value;
                ConstraintLayout trialOption = (ConstraintLayout)((ProOptionsActivity2)this.host).findCachedView(R.id.vTrialOption);
                Intrinsics.checkExpressionValueIsNotNull(trialOption, "vTrialOption");
                trialOption.setVisibility(0);
                if (trial.getOriginalPrice() == null) {
                    AppCompatTextView trialOriginalPrice = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vTrialOriginalPrice);
                    Intrinsics.checkExpressionValueIsNotNull(trialOriginalPrice, "vTrialOriginalPrice");
                    trialOriginalPrice.setVisibility(8);
                } else {
                    textView = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vTrialOriginalPrice);
                    textView.setVisibility(0);
                    textView.setText((CharSequence)((ProOptionsActivity2)this.host).getString(R.string.format_money, trial.getUnit(), trial.getOriginalPrice()));
                    textView.setPaintFlags(textView.getPaintFlags() | 16);
                }

                AppCompatTextView trialRemark = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vTrialRemark);
                Intrinsics.checkExpressionValueIsNotNull(trialRemark, "vTrialRemark");
                trialRemark.setText((CharSequence)trial.getRemark());
                priceRemark = trial.getPriceRemark();
                if (priceRemark == null) {
                    textView = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vTrialPriceRemark);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "vTrialPriceRemark");
                    textView.setVisibility(8);
                } else {
                    AppCompatTextView trialPriceRemark = (AppCompatTextView)((ProOptionsActivity2)this.host).findCachedView(R.id.vTrialPriceRemark);
                    Intrinsics.checkExpressionValueIsNotNull(trialPriceRemark, "vTrialPriceRemark");
                    trialPriceRemark.setText((CharSequence)priceRemark);
                }
                break;
            default:
                // Any index other than 0 or 1 throws NullPointerException, since throw null does.
                throw null;
        }

    }

    /**
     * Chooses the card branch in onChanged; fixed at construction.
     */
    public final int index;
    public final Object host;
}
