package app.editor.actions;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

/**
 * A button of the permission rationale dialog: OK (0) resumes the waiting continuation with
 * {@code true}, Cancel (1) with {@code false}.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final Continuation continuation;

    public DialogClickListener(int which, Continuation continuation) {
        this.which = which;
        this.continuation = continuation;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        continuation.resumeWith(which == 0);
    }
}
