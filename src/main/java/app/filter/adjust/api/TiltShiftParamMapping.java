/*
 * Maps raw inputs to the tilt-shift centre and radius by dividing by 100. The vertical centre is
 * flipped, so input 30 gives centreX 0.3 but centreY 0.7, and indices other than 0 to 2 throw.
 */
package app.filter.adjust.api;

import app.gl.shader.Easing;

public final class TiltShiftParamMapping implements Easing {
    public static final TiltShiftParamMapping CENTER_X = new TiltShiftParamMapping(0);
    public static final TiltShiftParamMapping CENTER_Y = new TiltShiftParamMapping(1);
    public static final TiltShiftParamMapping RADIUS = new TiltShiftParamMapping(2);
    public final int index;

    @Override
    public final float ease(float input) {
        switch (this.index) {
            case 0: return (float) input / 100;
            case 1: return (float) 1.0 - input / 100;
            case 2: return (float) input / 100;
            default: throw null;
        }
    }

    public TiltShiftParamMapping(int index) {
        this.index = index;
    }
}
