/*
 * Resumes the stored m.o.d with false whenever the dialog it is attached to is cancelled.
 */
package app.template.jobs;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final m.o.d continuation;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Boolean.FALSE is passed as the plain result value, not wrapped.
        continuation.resumeWith(Boolean.FALSE);
    }

    public DialogCancelListener(m.o.d continuation) {
        this.continuation = continuation;
    }
}
