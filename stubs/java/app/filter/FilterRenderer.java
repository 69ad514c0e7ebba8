/*
 * Draws the source, scaled to the asked size, into a new bitmap and never returns null; empty,
 * config and timestamp are ignored.
 */
package app.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.editor.model.FilterConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for the GL engine's offscreen filter renderer (app.filter.FilterRenderer, which the
 * tree does not hold): OpenGL ES can't run here, so a photo is handed back unfiltered,
 * at the size asked for, and the empty photo is a plain grey picture. The editor's photo manager
 * (app/photo/ImportedPhotoManager) calls only these members.
 */
public final class FilterRenderer {
    @NotNull
    public static final Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    static {
        emptyBitmap.eraseColor(Color.LTGRAY);
    }

    @Nullable
    public Bitmap render(@NotNull Bitmap source, boolean empty, @NotNull FilterConfig config, long timestamp,
                         @Nullable Integer width, @Nullable Integer height) {
        int w = width != null ? width : source.getWidth();
        int h = height != null ? height : source.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(Bitmap.createScaledBitmap(source, w, h, true), 0f, 0f, null);
        return output;
    }

    /** Drops the filter in use; nothing is held here. */
    public void release() {
    }
}
