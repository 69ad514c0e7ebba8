/*
 * Setters a drawn element receives: matrix and transform parts, opacity, pivot, scale factor, a
 * timestamp, and one fill given as gradient stops, a solid color, or a bitmap with a fill mode.
 */
package app.image.render;

import android.graphics.Bitmap;

import app.image.layout.GradientStop;
import app.image.layout.ImageFillMode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GradientSink {
    void setMatrix(@NotNull float[] mat);

    void setTranslation(float tx, float ty);

    void setRotation(float rz);

    void setScale(float sx, float sy);

    void setOpacity(float opacity);

    void setPivot(float x, float y);

    void setScaleFactor(float scale);

    void setTime(long time);

    void setGradients(@NotNull List<GradientStop> gradients);

    void setSolidColor(int color);

    void setBitmap(@NotNull Bitmap bitmap, @NotNull ImageFillMode mode);
}
