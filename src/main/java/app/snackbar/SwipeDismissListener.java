/*
 * Links swipe-to-dismiss to the snackbar: a finished swipe dispatches dismiss event 0, and drag
 * states stop or restart the manager's timeout.
 */
package app.snackbar;

import android.view.View;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissListener implements SwipeDismissBehavior.OnDismissListener {
    public final TSnackbar snackbar;

    public SwipeDismissListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override // com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener
    public void onDismiss(View view) {
        this.snackbar.dispatchDismiss(0);
    }

    @Override // com.google.android.material.behavior.SwipeDismissBehavior.OnDismissListener
    public void onDragStateChanged(int i) {
        // 0 (idle) reschedules the timeout through resume, 1 (dragging) and 2 (settling) remove it
        // through cancel, and other states do nothing.
        if (i == 0) {
            SnackbarManager.getInstance().resume(this.snackbar.mManagerCallback);
        } else if (i == 1 || i == 2) {
            SnackbarManager.getInstance().cancel(this.snackbar.mManagerCallback);
        }
    }
}
