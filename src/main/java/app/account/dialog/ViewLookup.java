/*
 * Serves as the initializer of ConsentDialog's lazy view fields, so each findViewById runs once,
 * on first access, against the dialog's content view.
 */
package app.account.dialog;

import android.widget.TextView;

import com.daldario.nichi.mainland.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Looks up one of the dialog's text views: 0 agree, 1 content, 2 disagree. */
public final class ViewLookup extends Lambda implements Function0 {
    public final int kind;
    public final Object receiver;

    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }
                // The cast is not checked against the layout, so each id must name a TextView in
                // dialog_nichi_alert.
                return (TextView) ((ConsentDialog) receiver).findViewById(R.id.vDisagree);
            }
            return (TextView) ((ConsentDialog) receiver).findViewById(R.id.vContent);
        }
        return (TextView) ((ConsentDialog) receiver).findViewById(R.id.vAgree);
    }

    public ViewLookup(int kind, Object receiver) {
        super(0);
        this.kind = kind;
        this.receiver = receiver;
    }
}
