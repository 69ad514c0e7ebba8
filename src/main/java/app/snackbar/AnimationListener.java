/*
 * Drives a snackbar's hide. When the animation starts, it fades the message view, and the action
 * view if it is visible, from opaque to transparent. When the animation ends, it reports the
 * stored dismiss event through onViewHidden.
 */
package app.snackbar;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.androidadvance.topsnackbar.TSnackbar;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class AnimationListener extends ViewPropertyAnimatorListenerAdapter {
    public final int dismissEvent;
    public final TSnackbar snackbar;

    /**
     * flag is the event passed to onViewHidden() once the animation ends.
     */
    public AnimationListener(TSnackbar snackbar, int flag) {
        this.snackbar = snackbar;
        this.dismissEvent = flag;
    }

    @Override
    public void onAnimationStart(View view) {
        TSnackbar.SnackbarLayout layout = this.snackbar.mView;
        // fade the message out, and the action too when it is visible
        layout.messageView.setAlpha(1.0f);
        ViewPropertyAnimatorCompat messageAnimator = ViewCompat.animate(layout.messageView);
        messageAnimator.alpha(0.0f);
        // 180 ms with no delay; the action fade reuses both values, so the two views finish
        // together.
        long duration = 180;
        messageAnimator.setDuration(duration);
        long delay = 0;
        messageAnimator.setStartDelay(delay);
        messageAnimator.start();
        // 0 is View.VISIBLE; an invisible or gone action view keeps its alpha.
        if (layout.actionView.getVisibility() == 0) {
            layout.actionView.setAlpha(1.0f);
            ViewPropertyAnimatorCompat actionAnimator = ViewCompat.animate(layout.actionView);
            actionAnimator.alpha(0.0f);
            actionAnimator.setDuration(duration);
            actionAnimator.setStartDelay(delay);
            actionAnimator.start();
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        // The event chosen at construction, not the animated view, decides what onViewHidden
        // receives.
        this.snackbar.onViewHidden(this.dismissEvent);
    }
}
