/*
 * Fits a size inside a box and measures distance from a log aspect ratio.
 */
package app.config;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface Scale {

    @NotNull
    Pair<Integer, Integer> fit( float maxWidth,  float maxHeight);

    double distanceTo( double logRatio);
}
