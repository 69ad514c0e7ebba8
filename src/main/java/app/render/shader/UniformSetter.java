/*
 * Declares one setter per uniform. Transforms come as float matrices, gesture and cursor values as
 * x, y pairs or single scales, and calendar fields as separate integers. Timing values come as
 * floats and the background as a texture.
 */
package app.render.shader;

import app.gl.target.Texture;

/**
 * The uniform values one shader node of a render graph takes before it is drawn.
 */
public interface UniformSetter {
    void setSourceImageTransform(float[] matrix);

    void setInverseSourceImageTransform(float[] matrix);

    void setCurrentGesturePosition(float x, float y);

    void setTotalGesturePosition(float x, float y);

    void setCursorPosition(float x, float y);

    void setCurrentGestureScale(float scale);

    void setTotalGestureScale(float scale);

    void setStrength(float strength);

    void setImageDate(int year, int month, int day, int weekday);

    void setImageTime(int hour, int minute, int second, int millisecond);

    void setDate(int year, int month, int day, int weekday);

    void setTime(int hour, int minute, int second, int millisecond);

    /**
     * The frame index is a long, so it does not wrap where an int counter would.
     */
    void setFrameIndex(long index);

    void setTimestamp(float seconds);

    void setRandomSeed(float seed);

    void setRenderTime(float seconds);

    void setBackground(Texture texture);
}
