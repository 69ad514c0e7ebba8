/*
 * Runs a ConsentDialog button's action on click: kind 0 runs the agree action and kind 1 the
 * disagree action, each fetched from the owner at click time so subclass overrides apply.
 */
package app.account.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((ConsentDialog) owner).getDisagreeAction().invoke();
            return;
        }
        ((ConsentDialog) owner).getAgreeAction().invoke();
    }

    public ButtonClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
