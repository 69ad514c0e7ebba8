/*
 * Declares a prepare, draw and release contract; draw also takes a rotation alongside the two
 * sizes.
 */
package app.gl.target;

/**
 * Where a rendered frame finally goes: draw puts a texture of the content size into a surface of
 * width x height.
 */
public interface RenderTarget {
    void prepare();

    void draw(Texture texture, int contentWidth, int contentHeight, int width, int height, int rotation);

    void release();
}
