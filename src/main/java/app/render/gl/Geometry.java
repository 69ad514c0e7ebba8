/*
 * A constant holder that cannot be instantiated.
 */
package app.render.gl;

/**
 * The full-screen quad shared by the filters: four (x, y) corners in clip space, in the order a
 * GL_TRIANGLE_STRIP draws them.
 */
public final class Geometry {
    /**
     * Eight floats, two per corner: bottom-left, bottom-right, top-left, top-right.
     */
    public static final float[] QUAD_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private Geometry() {
    }
}
