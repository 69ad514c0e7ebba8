/*
 * Dialog click listener that answers a suspended Continuation: variant 0 resumes it with true and
 * variant 1 with false, each followed by dismissing the dialog. The button index passed to onClick
 * is not read, and an unknown variant throws NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int variant;

    public final Object continuation;

    public DismissClickListener(int i, Object obj) {
        this.variant = i;
        this.continuation = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                ((Continuation) this.continuation).resumeWith(Boolean.TRUE);
                dialogInterface.dismiss();

                return;
            case 1:
                ((Continuation) this.continuation).resumeWith(Boolean.FALSE);
                dialogInterface.dismiss();

                return;
            default:
                throw null;
        }
    }
}
