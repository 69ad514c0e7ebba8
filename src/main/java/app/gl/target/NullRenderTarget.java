/*
 * Implements every RenderTarget method as a no-op and ignores both constructor arguments, so it
 * holds no state and needs no release order.
 */
package app.gl.target;

/**
 * A RenderTarget that draws nothing, for renderers without a screen.
 */
public final class NullRenderTarget implements RenderTarget {
    public NullRenderTarget(Object unused, int mask) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public void draw(Texture texture, int contentWidth, int contentHeight, int width, int height, int rotation) {
    }

    @Override
    public void release() {
    }
}
