/*
 * Provides inline View helpers for visibility, the soft keyboard, string lookup and a 50 ms
 * vertical slide. togglePopup picks between the slide-in and slide-out animations from the view's
 * current offset.
 */
@file:JvmName("ViewExtensionsKt")

package app.ui.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import app.device.globalContext

inline fun setVisible(vararg views: View) {
    for (view in views) view.visibility = View.VISIBLE
}

inline fun setGone(vararg views: View) {
    for (view in views) view.visibility = View.GONE
}

inline fun setInvisible(vararg views: View) {
    for (view in views) view.visibility = View.INVISIBLE
}

inline fun View.showSoftKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, 1)
}

inline fun View.hideSoftKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 2)
}

inline fun View.animatePopup() = animate().translationY(0f).setDuration(50).start()

/**
 * Slides by the view's current height, so a view not yet laid out, with height 0, does not move.
 */
inline fun View.animateDismiss() = animate().translationY(height.toFloat()).setDuration(50).start()

/**
 * Only a translationY of exactly 0 counts as shown, so a view caught mid-animation always slides
 * back up and reports true.
 */
inline fun View.togglePopup(noinline action: ((Boolean) -> Unit)?) {
    if (translationY == 0f) {
        animateDismiss()
        action?.invoke(false)
    } else {
        animatePopup()
        action?.invoke(true)
    }
}

inline fun @receiver:StringRes Int.getStringById(): String = globalContext.getString(this)
