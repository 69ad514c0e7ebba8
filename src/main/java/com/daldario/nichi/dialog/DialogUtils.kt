package com.daldario.nichi.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Confirm dialog: the message with OK and Cancel; only OK runs [onConfirm].
 */
object DialogUtils {
  fun show(context: Context, @StringRes message: Int, onConfirm: () -> Unit) {
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
  }
}
