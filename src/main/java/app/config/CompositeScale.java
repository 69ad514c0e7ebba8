/*
 * Scale that stands for several candidate scales and lets the box decide which one is used. fit
 * compares the box's log aspect ratio with each candidate's distanceTo and fits with the nearest
 * one. distanceTo reports the nearest candidate's distance, so a composite can itself be a
 * candidate inside another composite.
 */
package app.config;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CompositeScale implements Scale {
@NotNull
public final Scale[] scales;

    @Override
    @NotNull
    public Pair<Integer, Integer> fit( float maxWidth,  float maxHeight) {
        // The box shape as a natural-log ratio, the unit distanceTo expects.
        double logRatio = Math.log((double)maxWidth / (double)maxHeight);
        Scale scale = null;
        Scale[] scales = this.scales;
        // An empty array leaves scale null, which ends in a NullPointerException below.
        if (!(scales.length == 0)) {
            scale = scales[0];
            Intrinsics.checkNotNullParameter(scales, "$this$lastIndex");
            int lastIndex = scales.length - 1;
            // With a single candidate the loop is skipped and that candidate is used.
            if (lastIndex != 0) {
                double res = scale.distanceTo(logRatio);
                int index = 1;
                while (true) {
                    Scale scale2 = scales[index];
                    double curRes = scale2.distanceTo(logRatio);
                    // Only a strictly smaller distance wins, so ties keep the earlier candidate.
                    if (Double.compare(res, curRes) > 0) {
                        res = curRes;
                        scale = scale2;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    ++index;
                }
            }
        }
        Scale chosen = scale;
        if (scale == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Example for AUTO with a 1000 by 800 box (log 0.223): 1:1 is 0.223 away, 4:3 is 0.065,
        // 3:4 is 0.511 and 16:9 is 0.352, so 4:3 is chosen and gives 1000 by 750.
        return chosen.fit(maxWidth, maxHeight);
    }


    @Override
    public double distanceTo(double aspectRatio) {
        Scale[] scales = this.scales;
        ArrayList<Double> distances = new ArrayList<Double>(scales.length);
        for (Scale scale : scales) {
            distances.add(scale.distanceTo(aspectRatio));
        }
        Intrinsics.checkNotNullParameter(distances, "$this$min");
        Intrinsics.checkNotNullParameter(distances, "$this$minOrNull");
        Iterator<Double> iterator = distances.iterator();
        Double min;
        // An empty array gives no minimum and ends in a NullPointerException.
        if (!iterator.hasNext()) {
            min = null;
        } else {
            double value = ((Number) iterator.next()).doubleValue();
            while (iterator.hasNext()) {
                value = Math.min(value, ((Number) iterator.next()).doubleValue());
            }
            min = value;
        }
        if (min == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return min;
    }

    public CompositeScale(@NotNull Scale ... scales) {
        super();
        Intrinsics.checkParameterIsNotNull(scales, "scales");
        // The array is stored as given, not copied.
        this.scales = scales;
    }
}
