/*
 * Wraps a click listener so that a click runs it and then dismisses the snackbar with event 1.
 */
package app.snackbar;

import android.view.View;

import com.androidadvance.topsnackbar.TSnackbar;

public class ActionClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final TSnackbar snackbar;

    public ActionClickListener(TSnackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        this.listener.onClick(view);
        // Runs only after the wrapped listener returns, so an exception thrown there skips the
        // dismissal.
        this.snackbar.dispatchDismiss(1);
    }
}
