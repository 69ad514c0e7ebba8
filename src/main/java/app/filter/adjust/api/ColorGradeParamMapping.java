/*
 * Maps a raw input onto the value each colour-grade uniform expects, choosing the formula by the
 * index it was built with; the five constants use indices 0 to 4, and any other index makes ease
 * throw a NullPointerException.
 */
package app.filter.adjust.api;

import app.gl.shader.Easing;

public final class ColorGradeParamMapping implements Easing {
    public static final ColorGradeParamMapping CONTRAST = new ColorGradeParamMapping(0);
    public static final ColorGradeParamMapping FADE = new ColorGradeParamMapping(1);
    public static final ColorGradeParamMapping GAMMA = new ColorGradeParamMapping(2);
    public static final ColorGradeParamMapping NOISE = new ColorGradeParamMapping(3);
    public static final ColorGradeParamMapping SATURATION = new ColorGradeParamMapping(4);
    public final int index;

    public ColorGradeParamMapping(int index) {
        this.index = index;
    }

    @Override
    public final float ease(float input) {

        // Input 0 gives each uniform its neutral value: contrast 1, fade 0, gamma 1, noise 0,
        // saturation 1.
        switch (this.index) {
            case 0: return (float) 1.0 + (float) 0.5 * input / 100;
            case 1: return input / 100;
            case 2: return input / 100 * (float) -0.8 + (float) 1.0;
            case 3: return input / 100;
            case 4: return (float) 1.0 + input / 100;
            default: throw null;
        }
    }
}
