// Stand-in for TopSnackbar's TSnackbar (com.androidadvance.topsnackbar), a snackbar shown at the
// top of the screen; the library is not served here. Written from the app's calls, not from the
// library's code, on the app's own copies of its internals in app/snackbar: SnackbarManager keeps
// the shown (current) and queued (next) record and the timeouts; the listeners there animate,
// dismiss and clean up. The layout is built in code.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.snackbar.ActionClickListener;
import app.snackbar.AnimationListener;
import app.snackbar.AttachStateListener;
import app.snackbar.Interpolators;
import app.snackbar.LayoutChangeListener;
import app.snackbar.SnackbarManager;
import app.snackbar.SnackbarManager.Record;
import app.snackbar.SwipeDismissListener;
import app.snackbar.ThemeAttrs;

public class TSnackbar {
    /** Event of a snackbar that makes way for the next (0-3: swipe, action, timeout, manual). */
    private static final int DISMISS_EVENT_CONSECUTIVE = 4;
    private static final int ANIMATION_DURATION = 250;

    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final ViewGroup mParent;
    public final SnackbarLayout mView;
    private int mDuration;

    /** The manager may call from any thread; the view work is posted to the main thread. */
    public final SnackbarManager.Callback mManagerCallback = new SnackbarManager.Callback() {
        @Override
        public void onShow() {
            sHandler.post(TSnackbar.this::showView);
        }

        @Override
        public void onDismiss(int event) {
            sHandler.post(() -> animateViewOut(event));
        }
    };

    private TSnackbar(ViewGroup parent) {
        mParent = parent;
        mView = new SnackbarLayout(parent.getContext());
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.mView.messageView.setText(text);
        snackbar.mDuration = duration;
        return snackbar;
    }

    /** The nearest CoordinatorLayout, else the window's content view, else the top FrameLayout. */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        for (View v = view; v != null; ) {
            if (v instanceof CoordinatorLayout) return (ViewGroup) v;
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) return (ViewGroup) v;
                fallback = (ViewGroup) v;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (fallback == null) throw new IllegalArgumentException("No parent for a snackbar");
        return fallback;
    }

    public TSnackbar setAction(@StringRes int resId, View.OnClickListener listener) {
        CharSequence text = mView.getContext().getText(resId);
        boolean shown = !TextUtils.isEmpty(text) && listener != null;
        mView.actionView.setText(text);
        mView.actionView.setVisibility(shown ? View.VISIBLE : View.GONE);
        mView.actionView.setOnClickListener(shown ? new ActionClickListener(this, listener) : null);
        return this;
    }

    /** Shows this snackbar now, or queues it while the shown one is dismissed to make way. */
    public void show() {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.mLock) {
            if (manager.isCurrent(mManagerCallback)) {
                manager.mCurrent.duration = mDuration;
                manager.scheduleTimeout(manager.mCurrent);
                return;
            }
            manager.mNext = new Record(mDuration, mManagerCallback);
            Record current = manager.mCurrent;
            if (current != null && manager.dismiss(current, DISMISS_EVENT_CONSECUTIVE)) return;
            manager.mCurrent = null;
            showNext(manager);
        }
    }

    private static void showNext(SnackbarManager manager) {
        manager.showNext();
        if (manager.mCurrent != null) manager.scheduleTimeout(manager.mCurrent);
    }

    public void dispatchDismiss(int event) {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.mLock) {
            if (manager.isCurrent(mManagerCallback)) manager.dismiss(manager.mCurrent, event);
            else if (manager.isNext(mManagerCallback)) manager.dismiss(manager.mNext, event);
        }
    }

    public boolean isShown() {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.mLock) {
            return ViewCompat.isAttachedToWindow(mView) && manager.isCurrent(mManagerCallback);
        }
    }

    private void showView() {
        if (mView.getParent() == null) {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.TOP);
            if (mParent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(-1, -2);
                lp.gravity = Gravity.TOP;
                SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
                behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
                behavior.setListener(new SwipeDismissListener(this));
                lp.setBehavior(behavior);
                params = lp;
            }
            mView.setOnAttachStateChangeListener(new AttachStateListener(this));
            mParent.addView(mView, params);
        }
        if (ViewCompat.isLaidOut(mView)) animateViewIn();
        else mView.setOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    /** Slides the view down from above the parent's top and fades its message and action in. */
    public void animateViewIn() {
        mView.setTranslationY(-mView.getHeight());
        ViewCompat.animate(mView).translationY(0f).setInterpolator(Interpolators.interpolator)
                .setDuration(ANIMATION_DURATION).setListener(null).start();
        for (View child : new View[] {mView.messageView, mView.actionView}) {
            child.setAlpha(0f);
            ViewCompat.animate(child).alpha(1f).setDuration(180).setStartDelay(70).start();
        }
    }

    /** Slides the view back up; AnimationListener fades its children, then calls onViewHidden. */
    public void animateViewOut(int event) {
        if (mView.getParent() == null) {
            onViewHidden(event);
            return;
        }
        ViewCompat.animate(mView).translationY(-mView.getHeight())
                .setInterpolator(Interpolators.interpolator).setDuration(ANIMATION_DURATION)
                .setListener(new AnimationListener(this, event)).start();
    }

    /** Leaves the manager (the queued snackbar, if any, shows next) and removes the view. */
    public void onViewHidden(int event) {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.mLock) {
            if (manager.isCurrent(mManagerCallback)) {
                manager.mCurrent = null;
                showNext(manager);
            } else if (manager.isNext(mManagerCallback)) {
                manager.mNext = null;
            }
        }
        mParent.removeView(mView);
    }

    /** A dark bar with the message and an action button (gone until setAction). */
    public static class SnackbarLayout extends LinearLayout {
        public final TextView messageView;
        public final Button actionView;
        private final int mMaxWidth;
        private OnLayoutChangeListener mOnLayoutChangeListener;
        private OnAttachStateChangeListener mOnAttachStateChangeListener;

        public interface OnLayoutChangeListener {
            void onLayoutChange(View view, int left, int top, int right, int bottom);
        }

        public interface OnAttachStateChangeListener {
            void onViewAttachedToWindow(View view);
            void onViewDetachedFromWindow(View view);
        }

        public SnackbarLayout(Context context) {
            super(context);
            // ThemeAttrs by position: android:maxWidth, elevation, widest inline action.
            TypedArray a = context.obtainStyledAttributes(null, ThemeAttrs.themeAttrs);
            mMaxWidth = a.getDimensionPixelSize(0, -1);
            ViewCompat.setElevation(this, a.getDimensionPixelSize(1, 0));
            int maxActionWidth = a.getDimensionPixelSize(2, -1);
            a.recycle();
            int h = (int) (16 * getResources().getDisplayMetrics().density), v = h * 7 / 8;
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setPadding(h, v, h, v);
            addView(messageView, new LayoutParams(0, -2, 1f));
            actionView = new Button(context);
            actionView.setBackgroundColor(Color.TRANSPARENT);
            actionView.setTextColor(0xFFFFC107);
            actionView.setVisibility(View.GONE);
            // In the library this width is only the limit above which a wrapped message stacks its
            // action below; here it caps the button's width instead.
            if (maxActionWidth > 0) actionView.setMaxWidth(maxActionWidth);
            addView(actionView, new LayoutParams(-2, -2));
        }

        public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
            mOnLayoutChangeListener = listener;
        }

        public void setOnAttachStateChangeListener(OnAttachStateChangeListener listener) {
            mOnAttachStateChangeListener = listener;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Only caps the width here, while the library's layout also switches to a vertical
            // layout when a wrapped message meets a wide action.
            if (mMaxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > mMaxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            OnLayoutChangeListener listener = mOnLayoutChangeListener;
            if (listener != null) listener.onLayoutChange(this, l, t, r, b);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            OnAttachStateChangeListener listener = mOnAttachStateChangeListener;
            if (listener != null) listener.onViewAttachedToWindow(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            OnAttachStateChangeListener listener = mOnAttachStateChangeListener;
            if (listener != null) listener.onViewDetachedFromWindow(this);
        }
    }
}
