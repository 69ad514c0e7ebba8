/*
 * Wraps an Android Bitmap as a GL 2D texture and also acts as a single-frame FrameSource whose get
 * returns itself. uploadBitmap, run on the GL thread, creates the texture on first use, then
 * either replaces its pixels when the sizes compare equal or reallocates it; bitmaps with an odd
 * side are first copied into a scratch bitmap one pixel wider and taller. baseMatrix records the
 * scale and vertical flip that map texture coordinates onto the real bitmap area, and getTransform
 * lazily rebuilds transform from it while dirty is set. release deletes the GL texture and
 * recycles the bitmaps this object is allowed to recycle.
 */
package app.gl.target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import app.math.MatrixHelper;

import com.daldario.filterengine.GlThread;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapTexture implements Texture, FrameSource {

    /**
     * Reused padding bitmap for odd-sized uploads; ensureBitmap recycles and recreates it when the
     * needed size changes.
     */
    public Bitmap scratchBitmap;
    @Nullable
    public Bitmap bitmap;
    /**
     * When true, this object recycles the bitmap it last uploaded, both on replacement and on
     * release.
     */
    public final boolean recycleSource;
    public final boolean mipmap;

    /**
     * -1 until the first upload; bindToUnit binds nothing while it is -1.
     */
    public int textureId;
    @NotNull
    public final float[] transform;

    /**
     * Identity until the first upload, then the bitmap-area scale plus vertical flip.
     */
    public final float[] baseMatrix;

    /**
     * Set whenever baseMatrix changes so that getTransform recomputes transform.
     */
    public boolean dirty;

    public BitmapTexture(boolean recycleSource, boolean mipmap) {
        this.recycleSource = recycleSource;
        this.mipmap = mipmap;
        textureId = -1;
        transform = new float[16];
        float[] base = new float[16];
        MatrixHelper.setIdentity(base);
        baseMatrix = base;
        dirty = true;
    }

    @Override
    public void release() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        if (recycleSource) {
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // The scratch bitmap is created by ensureBitmap, so it is recycled whatever recycleSource
        // says.
        Bitmap scratch = scratchBitmap;
        if (scratch != null) {
            scratch.recycle();
        }
    }

    @Override
    public int getHeight() {
        Bitmap bitmap = this.bitmap;
        // When MatrixHelper.isUpright(0) is false, width and height are swapped; with no bitmap
        // each side reports 1.
        if (MatrixHelper.isUpright(0)) {
            return bitmap != null ? bitmap.getHeight() : 1;
        } else {
            return bitmap != null ? bitmap.getWidth() : 1;
        }
    }

    @Override
    public int getWidth() {
        Bitmap bitmap = this.bitmap;
        if (MatrixHelper.isUpright(0)) {
            return bitmap != null ? bitmap.getWidth() : 1;
        } else {
            return bitmap != null ? bitmap.getHeight() : 1;
        }
    }

    @Override
    @NotNull
    public float[] getTransform() {
        // Recomputes only when dirty: copies baseMatrix, moves to the texture centre (0.5, 0.5),
        // rotates by 0 degrees about z, then moves back.
        if (dirty) {
            System.arraycopy(baseMatrix, 0, transform, 0, 16);

            MatrixHelper.translate(transform, 0.5f, 0.5f, 0f);
            Matrix.rotateM(transform, 0, 0f, 0f, 0f, 1f);
            Matrix.translateM(transform, 0, -0.5f, -0.5f, 0f);

            dirty = false;
        }
        return transform;
    }

    @Override
    public void bindToUnit(int index) {
        // Before the first upload no texture exists, so nothing is bound.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
    }

    /**
     * Returns the scratch bitmap if it has exactly the requested size; otherwise recycles it,
     * clears the field and recurses once, which then creates a new ARGB_8888 bitmap.
     */
    public final Bitmap ensureBitmap(int width, int height) {
        Bitmap scratch = scratchBitmap;
        if (scratch != null) {
            if (scratch.getWidth() == width && scratch.getHeight() == height) {
                return scratch;
            }

            scratch.recycle();
            scratchBitmap = null;
            return ensureBitmap(width, height);
        }
        Bitmap created = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        scratchBitmap = created;
        return created;
    }

    @GlThread
    public final void uploadBitmap(@Nullable Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap modifyBitmap;
            // Bitmaps with two even sides, or a width of 1, are uploaded as they are; any other
            // size is drawn at the origin of a scratch bitmap one pixel wider and taller, e.g. 3x4
            // becomes 4x5.
            if ((bitmap.getWidth() % 2 == 0 && bitmap.getHeight() % 2 == 0) || bitmap.getWidth() == 1) {
                modifyBitmap = bitmap;
            } else {
                modifyBitmap = ensureBitmap(bitmap.getWidth() + 1, bitmap.getHeight() + 1);
                Canvas canvas = new Canvas(modifyBitmap);
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawBitmap(bitmap, 0f, 0f, new Paint());
            }

            Bitmap current = this.bitmap;
            // First upload: generate the texture, set linear or trilinear filtering and repeat
            // wrapping, then allocate it from the bitmap.
            if (current == null) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                textureId = ids[0];

                // Mipmap minification needs the levels that glGenerateMipmap builds after each
                // upload below.
                int minFilter = mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR;
                int magFilter = GLES20.GL_LINEAR;

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER,
                    magFilter
                );

                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER,
                    minFilter
                );

                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_S,
                    GLES20.GL_REPEAT
                );

                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_T,
                    GLES20.GL_REPEAT
                );

                GLUtils.texImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    modifyBitmap,
                    0
                );
            } else if (current.getWidth() == modifyBitmap.getWidth()
                && current.getHeight() == modifyBitmap.getHeight()) {
                // Reached when the previously stored bitmap's size equals the one being uploaded;
                // the texture storage is kept and only its pixels are replaced.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texSubImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    0,
                    0,
                    modifyBitmap
                );
            } else {
                // Otherwise the texture is reallocated at the new size, keeping the parameters set
                // on creation.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    modifyBitmap,
                    0
                );
            }

            if (mipmap) {
                // Rebuilds every mip level from the new level 0.
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }

            // Recycles the bitmap stored by the previous upload before the new one takes its
            // place.
            if (recycleSource) {
                Bitmap previous = this.bitmap;
                if (previous != null) {
                    previous.recycle();
                }
            }

            this.dirty = true;

            // Rebuilt on every upload: scale to the real bitmap area inside a possibly padded
            // texture, then flip vertically. E.g. a 3x4 bitmap in a 4x5 texture scales by 0.75 by
            // 0.8, and the translate by 1 then scale by -1 in y map v to 1 - v, since the bitmap's
            // top row lands at texture coordinate 0.
            MatrixHelper.reset(baseMatrix);

            float scaleX = (float) bitmap.getWidth() / modifyBitmap.getWidth();
            float scaleY = (float) bitmap.getHeight() / modifyBitmap.getHeight();

            Matrix.scaleM(baseMatrix, 0, scaleX, scaleY, 1f);
            Matrix.translateM(baseMatrix, 0, 0f, 1f, 0f);
            Matrix.scaleM(baseMatrix, 0, 1f, -1f, 1f);

            this.bitmap = bitmap;
        }
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onEnd() {
        // no-op
    }

    @Override
    @NotNull
    public Texture get(int forward) {
        // A single texture has no history, so every forward value returns this same object.
        return this;
    }
}
