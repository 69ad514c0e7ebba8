/*
 * Boolean switches that a ShaderNode carries as its uniform settings, one per named value: time
 * and date stamps, frame index, resolution, strength, background, gesture and cursor state, random
 * seed and the source image transform with its inverse. Each flag is private and has only a
 * getter, so after parsing it cannot be changed through this class. Absent keys leave every flag
 * false except the two transform flags, which the constructor sets true.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

public final class UniformSettings {
    @SerializedName("background")
    private boolean background;
    /**
     * currentGesturePosition, currentGestureScale, cursorPosition, randomSeed,
     * totalGesturePosition and totalGestureScale use the same JSON key names as the matching
     * TouchState fields.
     */
    @SerializedName("currentGesturePosition")
    private boolean currentGesturePosition;
    @SerializedName("currentGestureScale")
    private boolean currentGestureScale;
    @SerializedName("cursorPosition")
    private boolean cursorPosition;
    @SerializedName("date")
    private boolean date;
    @SerializedName("frameIndex")
    private boolean frameIndex;
    @SerializedName("imageDate")
    private boolean imageDate;
    @SerializedName("imageTime")
    private boolean imageTime;
    /**
     * Although final, Gson still writes this field through reflection when the key is present;
     * without the key the constructor's true remains.
     */
    @SerializedName("inverseSourceImageTransform")
    private final boolean inverseSourceImageTransform;
    @SerializedName("randomSeed")
    private boolean randomSeed;
    @SerializedName("renderTime")
    private boolean renderTime;
    @SerializedName("resolution")
    private boolean resolution;
    /**
     * Like the inverse flag, this stays true unless the JSON sets it false.
     */
    @SerializedName("sourceImageTransform")
    private final boolean sourceImageTransform;
    @SerializedName("strength")
    private boolean strength;
    @SerializedName("targetResolution")
    private boolean targetResolution;
    @SerializedName("time")
    private boolean time;
    @SerializedName("timestamp")
    private boolean timestamp;
    @SerializedName("totalGesturePosition")
    private boolean totalGesturePosition;
    @SerializedName("totalGestureScale")
    private boolean totalGestureScale;

    /**
     * Only the two transform flags need explicit values; every other flag relies on Java's default
     * of false.
     */
    public UniformSettings() {
        this.sourceImageTransform = true;
        this.inverseSourceImageTransform = true;
    }

    public final boolean isBackground() {
        return this.background;
    }

    public final boolean isCurrentGesturePosition() {
        return this.currentGesturePosition;
    }

    public final boolean isCurrentGestureScale() {
        return this.currentGestureScale;
    }

    public final boolean isCursorPosition() {
        return this.cursorPosition;
    }

    public final boolean isDate() {
        return this.date;
    }

    public final boolean isFrameIndex() {
        return this.frameIndex;
    }

    public final boolean isImageDate() {
        return this.imageDate;
    }

    public final boolean isImageTime() {
        return this.imageTime;
    }

    public final boolean isInverseSourceImageTransform() {
        return this.inverseSourceImageTransform;
    }

    public final boolean isRandomSeed() {
        return this.randomSeed;
    }

    public final boolean isRenderTime() {
        return this.renderTime;
    }

    public final boolean isResolution() {
        return this.resolution;
    }

    public final boolean isSourceImageTransform() {
        return this.sourceImageTransform;
    }

    public final boolean isStrength() {
        return this.strength;
    }

    public final boolean isTargetResolution() {
        return this.targetResolution;
    }

    public final boolean isTime() {
        return this.time;
    }

    public final boolean isTimestamp() {
        return this.timestamp;
    }

    public final boolean isTotalGesturePosition() {
        return this.totalGesturePosition;
    }

    public final boolean isTotalGestureScale() {
        return this.totalGestureScale;
    }
}
