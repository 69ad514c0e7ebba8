package app.core;

import android.content.DialogInterface;

import k.a.f0.a;

/**
 * Cancel listener tied to a JobDialogSetup; cancelling the dialog cancels the job reachable
 * through that owner.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final JobDialogSetup owner;

    public DialogCancelListener(JobDialogSetup jobDialogSetup) {
        this.owner = jobDialogSetup;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // cancels the job held by the enclosing dialog
        a.k(this.owner.this$0.job, null, 1, null);
    }
}
