/*
 * Easing that turns a percentage into a fraction, e.g. 50 becomes 0.5, through one shared
 * instance.
 */
package app.render.shader;

import app.gl.shader.Easing;

public final class PercentMapper
implements Easing {
    @Override
    public final float ease(float value) {
        return value / 100.0f;
    }

    public static final PercentMapper instance = new PercentMapper();
}
