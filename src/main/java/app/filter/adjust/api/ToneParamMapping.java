/*
 * Turns raw tone inputs into shader values by index, mostly as fractions of 100 with tint halved;
 * any index outside 0 to 5 makes ease throw a NullPointerException.
 */
package app.filter.adjust.api;

import app.gl.shader.Easing;

public final class ToneParamMapping implements Easing {
    public static final ToneParamMapping INVERTED = new ToneParamMapping(0);
    public static final ToneParamMapping LINEAR = new ToneParamMapping(1);
    public static final ToneParamMapping HALF = new ToneParamMapping(2);
    public static final ToneParamMapping TEMPERATURE = new ToneParamMapping(3);
    public static final ToneParamMapping TINT = new ToneParamMapping(4);
    public static final ToneParamMapping VIGNETTE = new ToneParamMapping(5);
    public final int index;

    public ToneParamMapping(int index) {
        this.index = index;
    }

    @Override
    public final float ease(float input) {

        switch (index) {
            case 0: return (float) 1.0 - input / 100;
            case 1: return input / 100;
            case 2: return (float) 0.5 * input / 100;
            // Input 50 gives 0.5 * 2000 + 5000 = 6000 and then 0.00006 * 1000 = 0.06. Input -50
            // gives 4500 and then 0.0004 * -500 = -0.2, so negative inputs move further per step
            // than positive ones. Input 0 gives 0.
            case 3: {
                final float exposure = input / 100;
                final float exposureFactor = exposure < 0 ? 1000 : 2000;
                final float temperature = exposureFactor * exposure + 5000;
                final double factor = temperature < 5000 ? 0.0004 : 0.00006;
                return (float) (factor * (temperature - 5000.0));
            }
            case 4:
                // factor 200
                return input / 2 / 100;
            case 5:
                return input / 100;
            default: throw null;
        }
    }
}
