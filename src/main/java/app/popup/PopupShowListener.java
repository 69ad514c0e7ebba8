/*
 * Sends the popup's present event through the activity once the dialog is shown.
 */
package app.popup;

import android.content.DialogInterface;
import android.view.View;

import app.popup.model.PopupData;
import app.popup.model.PopupEvent;

import com.daldario.nichi.popup.PopupActivity;

public final class PopupShowListener implements DialogInterface.OnShowListener {
    public final PopupData data;

    public final PopupActivity activity;

    public PopupShowListener(PopupActivity activity, View it, PopupData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onShow(DialogInterface it) {
        // A popup without a presentEvent shows silently, with no event shared.
        PopupEvent event = this.data.getPresentEvent();
        if (event != null) {
            this.activity.share(event);
        }

    }
}
