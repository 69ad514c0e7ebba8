/*
 * Fixed width-to-height ratio that fits the largest matching size into a box and measures, on a
 * log scale, how far another ratio is from it.
 */
package app.config;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class AspectRatioScale implements Scale {
    public final int ratioHeight;
    public final double logRatio;
    public final int ratioWidth;


    public AspectRatioScale( int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        // Example: 16:9 gives ln(16/9), about 0.575.
        this.logRatio = Math.log((double)this.ratioWidth / (double)this.ratioHeight);
    }

    @Override
    @NotNull
    public Pair<Integer, Integer> fit(float maxWidth, float maxHeight) {
        // Example: a 1000 by 1000 box at 16:9 gives width min(1000, 1777.8) = 1000 and height
        // 562.5, rounded to 563.
        float width = Math.min(maxWidth, maxHeight / (float)this.ratioHeight * (float)this.ratioWidth);
        float height = width / (float)this.ratioWidth * (float)this.ratioHeight;

        return new Pair<>(kotlin.math.MathKt.roundToInt(width),
                kotlin.math.MathKt.roundToInt(height));
    }

    @Override
    public double distanceTo( double logRatio) {
        // In log space a ratio and its inverse are equally far from 1:1.
        return Math.abs(this.logRatio - logRatio);
    }
}
