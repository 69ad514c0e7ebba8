/*
 * Coordinates snackbars through a lazily created shared instance that holds a current and a next
 * Record, each weakly referencing its Callback, with checks done under mLock. A timeout is a
 * main-looper message with what 0 that carries the Record; if that record is still current or next
 * when the message arrives, its callback gets onDismiss(2). pause and cancel drop the current
 * record's pending timeout, resume schedules a fresh one, and showNext promotes the next record
 * and calls its onShow.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SnackbarManager {
    public static SnackbarManager sSnackbarManager;
    public final Object mLock = new Object();
    /**
     * Bound to the main looper, so timeouts are handled on the main thread whichever thread
     * scheduled them.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what != 0) {
                return false;
            }
            SnackbarManager manager = SnackbarManager.this;
            Record record = (Record) message.obj;
            synchronized (manager.mLock) {
                // A record that has since left both slots gets no dismissal.
                if (manager.mCurrent == record || manager.mNext == record) {
                    manager.dismiss(record, 2);
                }
                return true;
            }
        }
    });
    public Record mCurrent;
    public Record mNext;

    public static class Record {
        public final WeakReference<Callback> callbackRef;
        public int duration;

        /**
         * number becomes duration: -2 means no timeout, any other value of zero or below gets a
         * default, and positive values are milliseconds.
         */
        public Record(int number, Callback callback) {
            this.callbackRef = new WeakReference<>(callback);
            this.duration = number;
        }
    }

    public interface Callback {
        void onDismiss(int event);

        void onShow();
    }

    public static SnackbarManager getInstance() {
        if (sSnackbarManager == null) {
            sSnackbarManager = new SnackbarManager();
        }
        return sSnackbarManager;
    }

    public final boolean dismiss(Record record, int flag) {
        Callback callback = record.callbackRef.get();
        // A collected callback means nothing is notified and false is returned.
        if (callback == null) {
            return false;
        }
        callback.onDismiss(flag);
        return true;
    }

    public void cancel(Callback listener) {
        synchronized (this.mLock) {
            if (isCurrent(listener)) {
                this.mHandler.removeCallbacksAndMessages(this.mCurrent);
            }
        }
    }

    public final boolean isCurrent(Callback callback) {
        Record top = this.mCurrent;
        // Compares by identity; a null callback or an empty slot never matches.
        return top != null && callback != null && top.callbackRef.get() == callback;
    }

    public final boolean isNext(Callback callback) {
        Record top = this.mNext;
        return top != null && callback != null && top.callbackRef.get() == callback;
    }

    public void pause(Callback listener) {
        synchronized (this.mLock) {
            if (isCurrent(listener)) {
                this.mHandler.removeCallbacksAndMessages(this.mCurrent);
            }
        }
    }

    public void resume(Callback listener) {
        synchronized (this.mLock) {
            if (isCurrent(listener)) {
                scheduleTimeout(this.mCurrent);
            }
        }
    }

    public final void scheduleTimeout(Record record) {
        int duration = record.duration;
        // -2 keeps the record shown until it is dismissed explicitly
        if (duration == -2) {
            return;
        }
        // For example, -1 becomes 1500 ms, 0 or -5 becomes 2750 ms, and 4000 stays 4000 ms.
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500;
            } else {
                duration = 2750;
            }
        }
        // Clearing the messages tagged with this record first leaves at most one pending timeout
        // for it.
        this.mHandler.removeCallbacksAndMessages(record);
        Handler handler = this.mHandler;
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration);
    }

    public final void showNext() {
        Record record = this.mNext;
        if (record != null) {
            this.mCurrent = record;
            this.mNext = null;
            Callback contentViewCallback = record.callbackRef.get();
            if (contentViewCallback != null) {
                contentViewCallback.onShow();
            } else {
                // The callback was collected, so the slot is cleared rather than left holding a
                // dead record.
                this.mCurrent = null;
            }
        }
    }
}
