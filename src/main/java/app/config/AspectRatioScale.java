package app.config;

import m.f;

import org.jetbrains.annotations.NotNull;

/**
 * Fits a fixed width:height ratio inside a bounding box.
 */
public final class AspectRatioScale implements Scale {
    public final int ratioHeight;
    public final double logRatio;
    public final int ratioWidth;


    public AspectRatioScale( int ratioWidth, int ratioHeight) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        // The log of the ratio makes w:h and h:w equally far from 1:1.
        this.logRatio = Math.log((double)this.ratioWidth / (double)this.ratioHeight);
    }

    @Override
    @NotNull
    public f<Integer, Integer> fit(float maxWidth, float maxHeight) {
        // Width is capped by maxWidth and by the width that maxHeight allows. For 4:3 in 1000x600
        // the width is 800 and the height 600.
        float width = Math.min(maxWidth, maxHeight / (float)this.ratioHeight * (float)this.ratioWidth);
        float height = width / (float)this.ratioWidth * (float)this.ratioHeight;

        return new f<>(k.a.f0.a.l0(width),
                k.a.f0.a.l0(height));
    }

    @Override
    public double distanceTo( double logRatio) {
        return Math.abs(this.logRatio - logRatio);
    }
}
