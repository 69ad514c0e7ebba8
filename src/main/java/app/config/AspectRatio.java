/*
 * Enumerates the aspect ratio choices, each pairing a text label with a Scale to which fit and
 * distanceTo delegate. Fixed ratios use AspectRatioScale. The x-named entries and AUTO use a
 * CompositeScale over entries declared above them, and ANY accepts any shape.
 */
package app.config;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 方面比率
 */
public enum AspectRatio implements
        Scale {
    ANY("any", new Scale() {
        @Override
        @NotNull
        public Pair<Integer, Integer> fit(float maxWidth, float maxHeight) {
            // Casting truncates, so a 99.9 by 50.6 box gives 99 by 50.
            Integer width = (int) maxWidth;
            Integer height = (int) maxHeight;
            return new Pair<>(width, height);
        }

        @Override
        public double distanceTo(double logRatio) {
            // Zero reports an exact match for every ratio.
            return 0.0;
        }
    }),
    ONE_TO_ONE("1:1", new AspectRatioScale(1, 1)),
    FOUR_TO_THREE("4:3", new AspectRatioScale(4, 3)),
    THREE_TO_FOUR("3:4", new AspectRatioScale(3, 4)),
    /**
     * Constants are created in declaration order, so a composite may list only entries declared
     * above it; a later entry would still be null here.
     */
    FOUR_X_THREE("4x3", new CompositeScale(new Scale[]{FOUR_TO_THREE, THREE_TO_FOUR})),
    SIXTEEN_TO_NINE("16:9", new AspectRatioScale(16, 9)),
    NINE_TO_SIXTEEN("9:16", new AspectRatioScale(9, 16)),
    SIXTEEN_X_NINE("16x9", new CompositeScale(new Scale[]{SIXTEEN_TO_NINE, NINE_TO_SIXTEEN})),
    AUTO("auto", new CompositeScale(new Scale[]{ONE_TO_ONE, FOUR_TO_THREE, THREE_TO_FOUR, SIXTEEN_TO_NINE, NINE_TO_SIXTEEN}));

    public final Scale scale;
    @NotNull
    public final String label;

    public static final AspectRatio.Companion Companion = new AspectRatio.Companion(null);

    @Override
    @NotNull
    public Pair<Integer, Integer> fit(float maxWidth, float maxHeight) {
        return this.scale.fit(maxWidth, maxHeight);
    }

    @Override
    public double distanceTo(double aspectRatio) {
        // The argument is a natural-log ratio, which is how the Scale implementations compare it.
        return this.scale.distanceTo(aspectRatio);
    }

    private AspectRatio(String label, Scale scale) {
        this.scale = scale;
        this.label = label;
    }


    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}
    }

}
