/*
 * Kotlin one-argument function that hands its argument, cast to Function0, to the receiver
 * TextureRenderer's runOnRenderThread and returns Unit. Variants 0 and 1 do exactly the same; any
 * other variant throws NullPointerException through throw null.
 */
package unnamed;

import app.filter.TextureRenderer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActionLambda extends Lambda implements Function1 {
    public final int variant;

    public final Object receiver;

    public ActionLambda(int i, Object obj) {
        super(1);
        this.variant = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                ((TextureRenderer) this.receiver).runOnRenderThread((kotlin.jvm.functions.Function0) obj);
                return Unit.INSTANCE;
            case 1:
                ((TextureRenderer) this.receiver).runOnRenderThread((kotlin.jvm.functions.Function0) obj);
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
