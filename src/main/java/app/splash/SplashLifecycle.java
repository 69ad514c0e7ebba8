/*
 * Decides from activity start and stop callbacks when to bring up a splash activity after the app
 * has been away long enough. All state is static: startedCount counts started activities not in
 * SplashConfig.ignoredActivities, and lastActiveTime holds the latest counted start or the moment
 * the count fell to zero. A start that makes the count 1 more than SplashConfig.timeoutMillis
 * after lastActiveTime launches splashClass unless the activity passes through, the condition
 * skips it or splashEnabled is false. splashClass and application must be assigned before a start
 * reaches those checks, or a Kotlin uninitialized-property exception is thrown.
 */
package app.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SplashLifecycle implements Application.ActivityLifecycleCallbacks {
    public static final SplashLifecycle INSTANCE = new SplashLifecycle();
    public static Class<? extends Activity> splashClass;
    public static boolean splashEnabled = true;
    public static long lastActiveTime;
    public static int startedCount;
    public static Application application;

    // True when the activity is an instance of any class in the ignored set
    public final boolean isIgnored(@NotNull Activity activity) {
        Set<Class<? extends Activity>> ignored = SplashConfig.ignoredActivities;
        if (!ignored.isEmpty()) {
            Iterator<Class<? extends Activity>> iterator = ignored.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isInstance(activity)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onActivityStarted(@Nullable Activity context) {
        Log.i("Splasher", "onActivityStarted : class is " + (context != null ? context.getClass().getSimpleName() : null));
        if (context != null) {
            // Ignored activities return before touching startedCount or lastActiveTime, matching
            // the early return in onActivityStopped so the count stays balanced.
            if (isIgnored(context)) {
                Log.i("Splasher", "it is ignored,ref = " + startedCount);
                return;
            }

            SplashConfig config = SplashConfig.NONE;

            SplashConfig.SplashCondition condition = SplashConfig.condition;
            // The condition can only skip the splash once lastActiveTime is set, so on the first
            // start of the process, with lastActiveTime still 0, it has no effect.
            boolean isEnabled = condition != null && condition.isEnabled() && lastActiveTime > 0L;

            // Between the app's own activities the next one normally starts before the previous
            // one stops, so the count goes 1, 2, 1 and only a start from zero yields ref 1.
            ++startedCount;
            int ref = startedCount;
            Log.i("Splasher", String.valueOf(ref));
            // Example: leaving at T stores T; returning at T + 360000 gives a gap of 360000, above
            // the default 300000, so with ref 1 the checks below run.
            long now = System.currentTimeMillis();
            // Only the first started activity after the timeout may show the splash screen
            if (now - lastActiveTime > (long) SplashConfig.timeoutMillis && ref == 1) {
                boolean passThrough = false;
                Set<Class<? extends Activity>> passActivities = SplashConfig.splashActivities;
                if (!passActivities.isEmpty()) {
                    Iterator<Class<? extends Activity>> iterator = passActivities.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isInstance(context)) {
                            passThrough = true;
                            break;
                        }
                    }
                }

                if (!passThrough) {
                    Class<? extends Activity> splash = splashClass;
                    if (splash == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("splashClass");
                        throw null;
                    }

                    // The splash class itself also passes through, so when the splash activity
                    // starts first it does not launch another copy.
                    passThrough = splash.isInstance(context);
                }

                // Checks run in order: pass-through, then the condition, then the splashEnabled
                // switch; the splash starts only when none of them stops it.
                if (passThrough) {
                    Log.i("Splasher", "time is ok but this activity(" + context.getLocalClassName() + ") is pass through: current time is " + now + ", last time is " + lastActiveTime);
                } else if (isEnabled) {
                    Log.i("Splasher", "time is ok but skip: current time is " + now + ", last time is " + lastActiveTime);
                } else if (!splashEnabled) {
                    Log.i("Splasher", "time is ok but watching is false: current time is " + now + ", last time is " + lastActiveTime);
                } else {
                    Log.i("Splasher", "start splash activity : current time is " + now + ", last time is " + lastActiveTime);
                    Application app = application;
                    if (app == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("application");
                        throw null;
                    }

                    Class<? extends Activity> target = splashClass;
                    if (target == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("splashClass");
                        throw null;
                    }

                    Intent intent = new Intent(app, target);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the activity is
                    // started from an Application context that has no task of its own.
                    intent.addFlags(268435456);
                    intent.putExtra("interrupting", true);
                    app = application;
                    if (app == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("application");
                        throw null;
                    }

                    app.startActivity(intent);
                }
            }

            // Every counted start refreshes the timestamp, whether the splash was shown or
            // skipped, so the next gap is measured from here.
            lastActiveTime = now;
        }
    }

    @Override
    public void onActivityStopped(@Nullable Activity context) {
        Log.i("Splasher", "onActivityStopped : class is " + (context != null ? context.getClass().getSimpleName() : null));
        if (context != null) {
            if (isIgnored(context)) {
                return;
            }

            --startedCount;
            int ref = startedCount;
            Log.i("Splasher", String.valueOf(ref));
            // When no counted activity remains started the app is treated as left, and the stored
            // time marks the start of the gap.
            if (ref <= 0) {
                Log.i("Splasher", "app leave");
                lastActiveTime = System.currentTimeMillis();
            }

        }
    }

    /**
     * Only start and stop events drive the splash logic; the remaining callbacks do nothing.
     */
    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@Nullable Activity activity) {
    }

    @Override
    public void onActivityPaused(@Nullable Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@Nullable Activity activity) {
    }

}
