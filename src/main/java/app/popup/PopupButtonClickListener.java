/*
 * Handles a tap on one popup button. It routes to the button's uri if it has one, then shares the
 * button's event if present, and then dismisses the activity's dialog.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

import app.interceptor.Router;
import app.popup.model.PopupButton;
import app.popup.model.PopupEvent;

import com.daldario.nichi.popup.PopupActivity;

public final class PopupButtonClickListener implements View.OnClickListener {
    public final PopupButton button;

    public final PopupActivity activity;

    public PopupButtonClickListener(PopupActivity activity, PopupButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View it) {
        PopupActivity activity = this.activity;
        // getUri comes from PopupElement, which PopupButton extends.
        String uri = this.button.getUri();
        PopupEvent event = this.button.getEvent();
        // A null uri or a null event simply skips that step, so a button with neither only closes
        // the dialog.
        if (uri != null) {
            Router.routeFromActivity(activity, uri);
        }

        if (event != null) {
            activity.share(event);
        }

        // The dialog field may be null, in which case nothing is dismissed.
        Dialog dialog = activity.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
