package app.snackbar;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.androidadvance.topsnackbar.TSnackbar;

import j.h.i.p_2;
import j.h.i.q_2;

public class AnimationListener extends q_2 {
    public final int dismissEvent;
    public final TSnackbar snackbar;

    /**
     * flag is the event passed to d() once the animation ends.
     */
    public AnimationListener(TSnackbar snackbar, int flag) {
        this.snackbar = snackbar;
        this.dismissEvent = flag;
    }

    @Override
    public void onAnimationStart(View view) {
        TSnackbar.SnackbarLayout layout = this.snackbar.d;
        // fade the message out, and the action too when it is visible
        layout.b_4.setAlpha(1.0f);
        p_2 messageAnimator = ViewCompat.a(layout.b_4);
        messageAnimator.a(0.0f);
        long duration = 180;
        messageAnimator.c(duration);
        long delay = 0;
        messageAnimator.g(delay);
        messageAnimator.i();
        // 0 is View.VISIBLE, so a hidden or gone action is not animated.
        if (layout.c.getVisibility() == 0) {
            layout.c.setAlpha(1.0f);
            p_2 actionAnimator = ViewCompat.a(layout.c);
            actionAnimator.a(0.0f);
            actionAnimator.c(duration);
            actionAnimator.g(delay);
            actionAnimator.i();
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        // The dismiss event is reported only after the animation finishes.
        this.snackbar.d(this.dismissEvent);
    }
}
