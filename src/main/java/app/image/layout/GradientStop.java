/*
 * Immutable gradient stop: a point in gradient units and an int color.
 */
package app.image.layout;

public final class GradientStop {
    public final int x;
    public final int y;
    public final int color;

    public GradientStop(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
