/*
 * An easing that turns a percentage into a fraction, so ease(40) returns 0.4.
 */
package app.filter.adjust.api;

import app.gl.shader.Easing;

public final class PercentScaler implements Easing  {
    public static final PercentScaler INSTANCE = new PercentScaler();

    @Override
    public final float ease(float x) {
    	return x / 100;
    }

}
