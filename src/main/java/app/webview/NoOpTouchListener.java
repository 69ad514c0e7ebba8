package app.webview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch event so that nothing below the view receives it.
 */
public final class NoOpTouchListener implements View.OnTouchListener {
    /**
     * Keeps no state, so one shared instance can serve every view.
     */
    public static final NoOpTouchListener instance = new NoOpTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
