/*
 * Lazy initializer that reads one intent extra from ProOptionsActivity2: index 0 gives "sourceId"
 * and 1 gives "sourceType", each null when absent.
 */
package app.redeem;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SourceExtraReader extends Lambda implements Function0 {
    public SourceExtraReader(int index, Object host) {
        super(0);
        this.index = index;
        this.host = host;
    }

    public final Object invoke() {
        switch(this.index) {
            case 0:
                return ((ProOptionsActivity2)this.host).getIntent().getStringExtra("sourceId");
            case 1:
                return ((ProOptionsActivity2)this.host).getIntent().getStringExtra("sourceType");
            default:
                // Any other index throws NullPointerException, since throw null does.
                throw null;
        }
    }

    public final int index;
    public final Object host;
}
