/*
 * Renders the owning processor's first output ring buffer through its input pipeline onto the
 * screen when called. The single argument is ignored and the call always returns null.
 */
package app.core.action;

import app.filter.adjust.api.FilterPipeline;
import app.gl.target.SizeSpec;
import app.gl.target.RingFrameBuffer;
import app.gl.target.ScreenTarget;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DispatchAction extends Lambda implements Function1 {

    public DispatchAction(FilterProcessor owner) {
        super(1);
        this.owner = owner;
    }

    public final FilterProcessor owner;

    // Renders the first output buffer through the input pipeline onto the screen
    @Override
    public Object invoke(Object value) {
        // The output ring is fetched before the null check, so getOutput(0) runs even when no
        // pipeline is set.
        RingFrameBuffer outputs = owner.getOutput(0);
        FilterPipeline pipeline = owner.inputSource;
        if (pipeline != null) {
            FilterPipeline input = pipeline;
            SizeSpec viewport = owner.sizeSpec;
            // A new ScreenTarget is built on each call from the current sizeSpec, so a change of
            // screen size takes effect on the next invocation.
            input.render(outputs.get(0), new ScreenTarget(viewport.screenWidth, viewport.screenHeight));
        }

        return null;
    }
}
