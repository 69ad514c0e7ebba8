/*
 * Handles a tap on a popup's hyperlink text. It routes to the stored link, then sends the popup's
 * click-content event through the activity, and finally dismisses the activity's dialog.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

import app.interceptor.Router;
import app.popup.model.PopupData;
import app.popup.model.PopupEvent;

import com.daldario.nichi.popup.HyperlinkTextView;
import com.daldario.nichi.popup.PopupActivity;

public final class HyperlinkClickListener implements View.OnClickListener {
    public final PopupData data;

    public final String text;

    public final PopupActivity activity;

    public HyperlinkClickListener(String text, PopupActivity activity, HyperlinkTextView view, PopupData data) {
        this.text = text;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(View it) {
        // text is the link target, and it is routed only when non-null.
        String link = this.text;
        // The event is read from the popup data rather than from the link, so every link in the
        // same popup reports the same event.
        PopupEvent event = this.data.getClickContentEvent();
        if (link != null) {
            Router.routeFromActivity(this.activity, link);
        }

        if (event != null) {
            this.activity.share(event);
        }

        // The dialog is dismissed last, after routing and sharing have both run.
        Dialog dialog = this.activity.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
