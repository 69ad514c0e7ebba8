/*
 * Holds public sizes that callers set directly (width, height, x, y), then derive through
 * update(). update fills in the screen, output and texture sizes and the aspect flag, and only
 * then notifies the listeners.
 */
package app.gl.target;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sizes of one render pass: width x height is the surface drawn into, x x y the content (the
 * photo) drawn there, 0 while unknown. update() derives the rest and tells the listeners.
 */
public final class SizeSpec {
    public int width;
    public int height;
    public int x;
    public int y;
    public int screenWidth;
    public int screenHeight;
    public int textureWidth;
    public int textureHeight;
    public int outputWidth;
    public int outputHeight;
    /** True when the content's aspect ratio differs from the surface's, so it is fitted into it. */
    public boolean isAspectRatioChanged;
    public final List<Function0<Unit>> listeners = new ArrayList<>();

    public void apply() {
        update();
    }

    public void update() {
        screenWidth = width;
        screenHeight = height;
        // Without a content size the output takes the surface size.
        outputWidth = x > 0 && y > 0 ? x : width;
        outputHeight = x > 0 && y > 0 ? y : height;
        textureWidth = outputWidth;
        textureHeight = outputHeight;
        // Compares the cross products as long so that large sizes cannot overflow int. For
        // example, output 1080x1920 in a 1080x2160 surface gives 2332800 against 2073600, so the
        // flag is true.
        isAspectRatioChanged = (long) outputWidth * screenHeight != (long) outputHeight * screenWidth;
        // Listeners run synchronously, in registration order, after every field has been set.
        for (Function0<Unit> listener : listeners) {
            listener.invoke();
        }
    }
}
