/*
 * Fills a shown dialog's message view from a string resource. It wires the OK and Cancel views so
 * that each dismisses the dialog and then passes a code to onResult: 0 for OK and 1 for Cancel.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.OnShowListener
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import com.daldario.nichi.mainland.R

internal class MessageDialogListener(
    private val messageResId: Int,
    private val onResult: (Int) -> Unit
) : OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // The cast requires that this listener be attached to an android.app.Dialog, because
        // findViewById is called on it.
        val dialog = di as Dialog
        dialog.findViewById<TextView>(R.id.vMessage).setText(messageResId)
        dialog.findViewById<View>(R.id.vOk).setOnClickListener(ButtonClickListener(0,
            this, di))
        dialog.findViewById<View>(R.id.vCancel).setOnClickListener(ButtonClickListener(1,
            this, di))
    }

    /**
     * onShow only creates these with a which value of 0 or 1.
     */
    private class ButtonClickListener(
        private val which: Int,
        private val listener: MessageDialogListener,
        private val dialog: DialogInterface
    ) : OnClickListener {
        override fun onClick(view: View?) {
            when (which) {
                0 -> {
                    // The dialog is dismissed before onResult runs, so the callback never sees it
                    // still open.
                    dialog.dismiss()
                    listener.onResult(0)
                    return
                }
                1 -> {
                    dialog.dismiss()
                    listener.onResult(1)
                    return
                }
                else -> throw NullPointerException()
            }
        }

    }

}
