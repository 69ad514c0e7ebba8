/*
 * Static settings read by SplashLifecycle: activities it never counts, activities that pass
 * through without a splash, the gap before a splash in milliseconds (default 300000, five minutes)
 * and an optional condition that suppresses it.
 */
package app.splash;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class SplashConfig {
    public static final SplashConfig NONE = null;
    public static final Set<Class<? extends Activity>> ignoredActivities = new LinkedHashSet<>();
    public static int timeoutMillis = 300000;
    public static final Set<Class<? extends Activity>> splashActivities = new LinkedHashSet<>();
    @Nullable
    public static SplashCondition condition = null;

    public interface SplashCondition {
        boolean isEnabled();
    }

}
