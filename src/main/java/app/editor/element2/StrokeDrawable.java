/*
 * Drawable that outlines its bounds with a rectangle stroke, in a color and width fixed at
 * construction.
 */
package app.editor.element2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StrokeDrawable extends Drawable {

  public final int color;

  public final float strokeWidth;

  public final Paint paint;

  /**
   * The paint is configured only here, so its color and stroke width stay the same for the life of
   * the drawable.
   */
  public StrokeDrawable(@ColorInt int color, float strokeWidth) {
    this.color = color;
    this.strokeWidth = strokeWidth;
    paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
  }

  @Override
  public void draw(@NotNull Canvas canvas) {
    // The stroke is centered on the bound edges, so half of its width falls outside the bounds.
    canvas.drawRect(getBounds(), paint);
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.OPAQUE;
  }
}
