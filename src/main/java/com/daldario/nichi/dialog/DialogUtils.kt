/*
 * Builds and shows the dialog in one call and returns nothing to the caller.
 */
package com.daldario.nichi.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Confirm dialog: the message with OK and Cancel; [onChoice] gets 0 for OK and 1 for Cancel.
 */
object DialogUtils {
  /**
   * Dismissing the dialog with back or an outside tap calls onChoice with neither value.
   */
  fun show(context: Context, @StringRes message: Int, onChoice: (Int) -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onChoice(0) }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onChoice(1) }
        .show()
  }
}
