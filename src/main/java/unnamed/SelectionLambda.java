/*
 * Kotlin one-argument function that shows a FilterProcessor frame and can return its output
 * buffer. Variant 0 only draws the texture at index 0 of getOutput(1) onto the processor's render
 * surface. Variant 1 first has the input pipeline render from getOutput(0) into getOutput(1), then
 * draws the same way. The Boolean argument sets the result: true returns the output
 * RingFrameBuffer, false returns null.
 */
package unnamed;

import app.core.action.FilterProcessor;
import app.filter.adjust.api.FilterPipeline;
import app.gl.target.RingFrameBuffer;
import app.gl.target.Texture;
import app.gl.target.RenderTarget;
import app.gl.target.SizeSpec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectionLambda extends Lambda implements Function1 {
    public final int variant;

    public final Object receiver;

    public SelectionLambda(int i, Object obj) {
        super(1);
        this.variant = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // Unboxing a null argument throws NullPointerException.
                boolean keepResult = (Boolean) obj;
                FilterProcessor processor = (FilterProcessor) this.receiver;
                RingFrameBuffer output = processor.getOutput(1);
                RenderTarget renderTarget = processor.renderSurface;
                // A null render surface skips drawing, but the output buffer is still returned
                // when requested.
                if (renderTarget != null) {
                    Texture texture = output.get(0);
                    SizeSpec viewport = processor.sizeSpec;
                    // The drawing rectangle comes from the x, y, width and height stored in
                    // sizeSpec.
                    renderTarget.draw(texture, viewport.x, viewport.y, viewport.width, viewport.height, 0);
                }
                return keepResult ? output : null;
            }
            case 1: {
                boolean keepResult = (Boolean) obj;
                FilterProcessor processor = (FilterProcessor) this.receiver;
                RingFrameBuffer input = processor.getOutput(0);
                RingFrameBuffer output = processor.getOutput(1);
                FilterPipeline pipeline = processor.inputSource;
                // Without a pipeline nothing is rendered into output, so the draw below shows
                // whatever that buffer already holds.
                if (pipeline != null) {
                    pipeline.render(input.get(0), output);
                }
                RenderTarget renderTarget = processor.renderSurface;
                if (renderTarget != null) {
                    Texture texture = output.get(0);
                    SizeSpec viewport = processor.sizeSpec;
                    renderTarget.draw(texture, viewport.x, viewport.y, viewport.width, viewport.height, 0);
                }
                return keepResult ? output : null;
            }
            default:
                throw null;
        }
    }
}
