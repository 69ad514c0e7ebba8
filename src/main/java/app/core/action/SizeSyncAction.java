/*
 * Zero-argument action that copies the owner's current texture width and height onto its
 * renderer's gradient texture and refreshes it. Afterwards the gradient has the same dimensions as
 * the viewport's texture size, not its screen size.
 */
package app.core.action;

import app.image.render.GradientRenderer;
import app.image.render.GradientTexture;
import app.gl.target.SizeSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SizeSyncAction extends Lambda<Unit> implements Function0<Unit> {

    public SizeSyncAction(FilterProcessor owner) {
        super(0);
        this.owner = owner;
    }

    public final FilterProcessor owner;

    // Resizes the gradient texture to the viewport's texture size
    @Override
    public Unit invoke() {
        FilterProcessor processor = this.owner;
        GradientRenderer renderer = processor.settings;
        SizeSpec viewport = processor.sizeSpec;
        int width = viewport.textureWidth;
        int height = viewport.textureHeight;
        GradientTexture texture = renderer.texture;
        texture.width = width;
        texture.height = height;
        // refresh runs only after both dimensions are written, so it sees the new width and height
        // together.
        texture.refresh();
        return Unit.INSTANCE;
    }
}
