/*
 * Two-argument function that resolves a frame source from a string id and a numeric index through
 * the wrapped lookup. It stores the result on the owner as its current layer and then returns it.
 */
package app.core.action;

import app.gl.target.FrameSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResolveItemHandler extends Lambda implements Function2 {

    public ResolveItemHandler(FilterProcessor owner, Function2 lookup) {
        super(2);
        this.owner = owner;
        this.lookup = lookup;
    }

    public final FilterProcessor owner;

    public final Function2 lookup;

    // Looks up the frame source and remembers it as the current layer
    @Override
    public Object invoke(Object first, Object second) {
        String id = (String) first;
        // The index is unboxed through Number, so any numeric box is accepted.
        int index = ((Number) second).intValue();
        Intrinsics.checkParameterIsNotNull(id, "id");
        FrameSource layer = (FrameSource) this.lookup.invoke(id, index);
        // The result is assigned even when the lookup returns null, which clears the owner's
        // current layer.
        this.owner.currentLayer = layer;
        return layer;
    }
}
