/*
 * Reacts to the snackbar view leaving the window. If the manager still holds the snackbar's
 * callback as current or next, it posts onViewHidden(3) to the snackbar's static handler.
 */
package app.snackbar;

import android.view.View;

import com.androidadvance.topsnackbar.TSnackbar;

public class AttachStateListener implements TSnackbar.SnackbarLayout.OnAttachStateChangeListener {
    public final TSnackbar snackbar;

    public AttachStateListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    /**
     * Attaching needs no action; only detachment is handled.
     */
    @Override // com.androidadvance.topsnackbar.TSnackbar.SnackbarLayout.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
    }

    @Override // com.androidadvance.topsnackbar.TSnackbar.SnackbarLayout.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
        SnackbarManager manager = SnackbarManager.getInstance();
        SnackbarManager.Callback callback = this.snackbar.mManagerCallback;
        boolean shownOrQueued;
        synchronized (manager.mLock) {
            // Membership is read under the lock, but onViewHidden(3) runs later on sHandler, outside it.
            shownOrQueued = manager.isCurrent(callback) || manager.isNext(callback);
        }
        if (shownOrQueued) {
            // The membership result is captured before posting, so the runnable does not check it
            // again when it runs.
            TSnackbar.sHandler.post(new Runnable() {
                @Override
                public void run() {
                    AttachStateListener.this.snackbar.onViewHidden(3);
                }
            });
        }
    }
}
