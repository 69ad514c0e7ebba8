/*
 * Thread that prepares a Looper, runs an optional start-up action, creates a Handler on that
 * Looper and then loops until the Looper is quit. start does not return until run has created the
 * handler, with lock and ready as the handshake.
 */
package app.filter.adjust.holder;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Thread specialized for hosting a Looper and perform initialization with the
 * new Looper.
 */
public class LooperThread extends Thread {

    @NotNull
    public Handler handler;
    public boolean ready;
    public final Function0<Unit> initAction;
    public final Object lock;

    public LooperThread(Function0 initAction, int mask) {
        // Bit 1 selects the default, no action.
        if ((mask & 1) != 0) {
            initAction = null;
        }
        this.initAction = initAction;
        this.lock = new Object();
    }

    @Override
    public void run() {
        Looper.prepare();
        final Function0<Unit> action = this.initAction;
        if (action != null) {
            action.invoke();
        }
        // The no-argument Handler binds to the Looper prepared above on this thread, so anything
        // posted to it runs inside Looper.loop here.
        this.handler = new Handler();
        synchronized (this.lock) {
            this.ready = true;
            this.lock.notify();
        }
        // Blocks here until the Looper is quit, for example by a QuitLooperTask posted to handler.
        Looper.loop();
        final Boolean valueOf = Boolean.valueOf(this.ready);
        synchronized (valueOf) {
            this.ready = false;
        }
    }

    // blocks until the handler of the new looper is ready
    @Override
    public void start() {
        super.start();
        Object object = this.lock;
        synchronized (object) {
            // The loop keeps waiting through spurious wakeups and interrupts until run sets ready.
            while (!this.ready) {
                try {
                    this.lock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
