/*
 * Optional uniform values that RenderGraph reads into defaultUniform: current and total gesture
 * positions and scales, a cursor position and a random seed. There is no constructor of its own,
 * so every field stays null when its key is absent and callers must null-check each getter. The
 * float arrays take whatever length the JSON gives.
 */
package app.render.graph;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class TouchState {
    @SerializedName("currentGesturePosition")
    @Nullable
    private float[] currentGesturePosition;
    @SerializedName("currentGestureScale")
    @Nullable
    private Float currentGestureScale;
    @SerializedName("cursorPosition")
    @Nullable
    private float[] cursorPosition;
    @SerializedName("randomSeed")
    @Nullable
    private Float randomSeed;
    @SerializedName("totalGesturePosition")
    @Nullable
    private float[] totalGesturePosition;
    @SerializedName("totalGestureScale")
    @Nullable
    private Float totalGestureScale;

    @Nullable
    public final float[] getCurrentGesturePosition() {
        return this.currentGesturePosition;
    }

    @Nullable
    public final Float getCurrentGestureScale() {
        return this.currentGestureScale;
    }

    @Nullable
    public final float[] getCursorPosition() {
        return this.cursorPosition;
    }

    @Nullable
    public final float[] getTotalGesturePosition() {
        return this.totalGesturePosition;
    }

    @Nullable
    public final Float getTotalGestureScale() {
        return this.totalGestureScale;
    }
}
