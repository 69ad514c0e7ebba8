package app.core;

import android.content.DialogInterface;

import com.daldario.nichi.CancelableJobDialog;

/**
 * Cancel listener tied to a CancelableJobDialog; cancelling the dialog cancels the job held by
 * that owner.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final CancelableJobDialog owner;

    public DialogCancelListener(CancelableJobDialog jobDialogSetup) {
        this.owner = jobDialogSetup;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // cancels the job held by the enclosing dialog
        this.owner.getJob().cancel(null);
    }
}
