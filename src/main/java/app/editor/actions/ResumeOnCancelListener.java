package app.editor.actions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

/**
 * Resumes the waiting continuation with {@code false} when the dialog is cancelled.
 */
public final class ResumeOnCancelListener implements DialogInterface.OnCancelListener {
    public final Continuation continuation;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // A cancel counts as a refusal. It resumes the same SafeContinuation as the buttons, and a
        // second resume on it throws.
        this.continuation.resumeWith(Boolean.FALSE);
    }

    public ResumeOnCancelListener(Continuation continuation2) {
        this.continuation = continuation2;
    }
}
