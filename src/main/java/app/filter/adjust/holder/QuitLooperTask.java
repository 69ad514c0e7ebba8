/*
 * Runs an action, then quits the current thread's Looper; posted to a LooperThread's handler, it
 * ends that thread's loop.
 */
package app.filter.adjust.holder;

import android.os.Looper;

import kotlin.jvm.functions.Function0;

public final class QuitLooperTask implements Runnable {
    public final Function0 action;

    public QuitLooperTask(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
        Looper.myLooper().quit();
    }
}
