/*
 * No-op defaults for ConsentDialog's agree and disagree actions: both shared instances only return
 * Unit, so a button whose action is not overridden leaves the dialog open.
 */
package app.account.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction AGREE = new EmptyAction(0);
    public static final EmptyAction DISAGREE = new EmptyAction(1);
    public final int index;

    @Override
    public final Object invoke() {
        int index = this.index;
        if (index != 0) {
            if (index != 1) {
                throw null;
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public EmptyAction(int index) {
        super(0);
        this.index = index;
    }
}
