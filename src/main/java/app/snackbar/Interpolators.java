package app.snackbar;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class Interpolators {
    /**
     * Set once during class initialisation and shared by every reader.
     */
    public static final Interpolator interpolator;

    static {
        // the linear and decelerate instances are created but not kept
        new LinearInterpolator();
        interpolator = new FastOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
