/*
 * Finishes the popup activity once its dialog is dismissed, tying the activity's lifetime to the
 * dialog's.
 */
package app.popup;

import android.content.DialogInterface;
import android.view.View;

import app.popup.model.PopupData;

import com.daldario.nichi.popup.PopupActivity;

public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final PopupActivity activity;

    /**
     * Only the activity is kept; it is all onDismiss needs.
     */
    public PopupDismissListener(PopupActivity activity, View it, PopupData data) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        this.activity.finish();
    }
}
