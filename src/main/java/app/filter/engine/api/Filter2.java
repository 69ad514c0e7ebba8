/*
 * Lets the processor drive any filter the same way. It pushes this frame's values through the
 * setters, then calls draw with a lookup of frame sources by name and index and the target to
 * render into; release frees the filter's resources. An implementation may ignore setters it has
 * no use for, as LookupFilter ignores all but setRotation.
 */
package app.filter.engine.api;

import app.gl.target.FrameSource;
import app.gl.target.Target2;
import app.gl.target.Texture;

import kotlin.jvm.functions.Function2;

/**
 * A filter graph as the processor drives it: uniform values for the next frame, then draw.
 * Rotation is the filter strength, scale/translation/pivot/scale factor/opacity the gesture
 * values, speed the random seed; date and clock are the photo's, calendar date and time now.
 */
public interface Filter2 {
    void setTexture(Texture texture);

    void setMatrix(float[] matrix);

    void setInverseMatrix(float[] matrix);

    void setRotation(float strength);

    void setScale(float x, float y);

    void setDate(int year, int month, int day, int weekday);

    void setClock(int hour, int minute, int second, int millisecond);

    void setTranslation(float x, float y);

    void setScaleFactor(float scale);

    void setPivot(float x, float y);

    void setOpacity(float scale);

    void setSize(int width, int height);

    void setSpeed(float seed);

    void setCalendarDate(int year, int month, int day, int weekday);

    void setCalendarTime(int hour, int minute, int second, int millisecond);

    void setTimeSeconds(float seconds);

    void setElapsed(float seconds);

    void setFrameIndex(long index);

    void draw(Function2<? super String, ? super Integer, ? extends FrameSource> sources, Target2 output);

    void release();
}
