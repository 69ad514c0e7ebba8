/*
 * Stores the element state pushed through GradientSink and turns each fill request into state on
 * one shared GradientTexture. Transform, opacity, pivot and scale setters only keep their values
 * in public fields, setMatrix also keeps the matrix inverse, and setTime splits a millisecond
 * timestamp into calendar fields. Each fill setter sets texture.mode and then calls
 * texture.refresh, which uploads the chosen source. Gradients are first painted, segment by
 * segment, into a 500 by 500 bitmap that is kept and reused across calls.
 */
package app.image.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.opengl.Matrix;

import app.image.layout.GradientStop;
import app.image.layout.ImageFillMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class GradientRenderer implements GradientSink {
    /**
     * Shared with refresh: the mode, color and bitmaps written here decide what it uploads.
     */
    public final GradientTexture texture = new GradientTexture();
    public int year;
    public int month;
    public int day;
    /**
     * Zero-based with Sunday as 0, derived from Calendar.DAY_OF_WEEK, which counts Sunday as 1.
     */
    public int weekday;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;
    public float translationY;
    public float scaleY;
    public float rotation;
    public float pivotX;
    public float pivotY;
    public float translationX;
    public float scaleX;
    public float opacity;
    /**
     * scaleFactor and opacity default to 1 in the constructor; the other numeric fields start at
     * 0.
     */
    public float scaleFactor;
    public float[] sourceMatrix;
    public float[] inverseMatrix;

    public GradientRenderer() {
        scaleFactor = 1;
        opacity = 1;
        sourceMatrix = new float[16];
        inverseMatrix = new float[16];
        Calendar.getInstance();
    }

    @Override
    public void setMatrix(@NotNull float[] mat) {
        // mat must hold at least 16 values; only the first 16 are copied, and the inverse is
        // recomputed from that copy.
        System.arraycopy(mat,0,sourceMatrix,0,16);
        Matrix.invertM(inverseMatrix,0,sourceMatrix,0);
    }

    @Override
    public void setTranslation(float tx, float ty) {
        translationX = tx;
        translationY = ty;
    }


    @Override
    public void setRotation(float rz) {
        rotation = rz;
    }

    @Override
    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public void setPivot(float x, float y) {
        pivotX = x;
        pivotY = y;
    }

    @Override
    public void setScaleFactor(float scale) {
        scaleFactor = scale;
    }

    @Override
    public void setTime(long time) {
        Calendar time2 = Calendar.getInstance();
        time2.setTimeInMillis(time);
        year = time2.get(Calendar.YEAR);
        month = time2.get(Calendar.MONTH);
        day = time2.get(Calendar.DAY_OF_MONTH);
        weekday = time2.get(Calendar.DAY_OF_WEEK) - 1;
        hour = time2.get(Calendar.HOUR_OF_DAY);
        minute = time2.get(Calendar.MINUTE);
        second = time2.get(Calendar.SECOND);
        millisecond = time2.get(Calendar.MILLISECOND);
    }

    @Override
    public void setGradients(@NotNull List<GradientStop> gradients) {
        // An empty list leaves mode and texture untouched and skips refresh.
        if (!gradients.isEmpty()) {
            texture.mode = 2;
            GradientStop first = gradients.isEmpty() ? null : gradients.get(0);
            if (first != null) {
                GradientStop last = CollectionsKt.lastOrNull(gradients);
                if (last != null) {
                    // A list whose first and last entries are the same object, such as a single
                    // stop, becomes a solid fill of that stop's color.
                    if (first == last) {
                        texture.mode = 0;
                        texture.pixelColor = first.color;
                        texture.refresh();
                    } else {
                        // Extra stops past both ends so the gradient covers the whole bitmap
                        Pair<Integer, Integer> startPoint = texture.extendLine(last.x, last.y, first.x, first.y);
                        // Pushes a point 1500 units past the first stop, away from the last one,
                        // in the first stop's color; for stops (0,0) and (1000,0) the start cap
                        // lands at (-1500,0) and the end cap at (2500,0).
                        List<GradientStop> startCap = CollectionsKt.listOf(new GradientStop(startPoint.getFirst(), startPoint.getSecond(), first.color));
                        Pair<Integer, Integer> endPoint = texture.extendLine(first.x, first.y, last.x, last.y);
                        List<GradientStop> endCap = CollectionsKt.listOf(new GradientStop(endPoint.getFirst(), endPoint.getSecond(), last.color));
                        Bitmap bitmap = texture.fillBitmap;
                        if (bitmap == null) {
                            // Created only on the first gradient; later calls draw over the kept
                            // pixels without clearing them.
                            bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
                        }
                        texture.fillBitmap = bitmap;
                        Canvas canvas = new Canvas(bitmap);
                        // Start cap, all given stops, end cap: n stops give n + 2 points and n + 1
                        // segments.
                        List<GradientStop> stops = CollectionsKt.plus(CollectionsKt.plus(startCap, gradients), endCap);
                        // Pairs of neighbouring stops
                        List<Pair<GradientStop, GradientStop>> segments = new ArrayList<>();
                        int index = 0;
                        for (GradientStop stop : stops) {
                            int next = index + 1;
                            Pair<GradientStop, GradientStop> segment;
                            if (index == stops.size() - 1) {
                                segment = null;
                            } else {
                                segment = new Pair<>(stop, stops.get(next));
                            }
                            if (segment != null) {
                                segments.add(segment);
                            }
                            index = next;
                        }
                        for (Pair<GradientStop, GradientStop> segment : segments) {
                            GradientStop from = segment.getFirst();
                            GradientStop to = segment.getSecond();
                            // Gradient units are halved into pixels, so the caps from the example
                            // land at -750 and 1250 pixels.
                            float startX = texture.toPixelSize(from.x);
                            float startY = texture.toPixelSize(from.y);
                            float endX = texture.toPixelSize(to.x);
                            float endY = texture.toPixelSize(to.y);
                            Paint paint = new Paint();
                            // CLAMP holds each end color beyond its end point, and later segments
                            // paint over earlier ones where they overlap.
                            paint.setShader(new LinearGradient(startX, startY, endX, endY, from.color, to.color, Shader.TileMode.CLAMP));
                            // A 3000 pixel wide stroke covers the whole 500 pixel bitmap across
                            // the line's direction, so each segment fills a full band.
                            paint.setStrokeWidth(3000.0F);
                            canvas.drawLine(startX, startY, endX, endY, paint);
                        }
                    }
                }
            }
            // Uploads the painted bitmap in mode 2, or repeats the solid upload in the single-stop
            // case.
            texture.refresh();
        }
    }

    @Override
    public void setSolidColor(int color) {
        texture.mode = 0;
        texture.pixelColor = color;
        texture.refresh();
    }

    @Override
    public void setBitmap(@NotNull Bitmap bitmap, @NotNull ImageFillMode mode) {
        texture.mode = 1;
        Bitmap previous = texture.tileBitmap;
        if (previous != null) {
            previous.recycle();
        }
        // The previous copy is recycled first; an immutable ARGB_8888 copy is kept, leaving the
        // caller's bitmap to the caller.
        texture.tileBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        texture.fillMode = mode;
        texture.refresh();
    }
}
