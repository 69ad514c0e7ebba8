/*
 * Keeps the current fill and uploads it into one BitmapTexture together with a texture-coordinate
 * transform and wrap modes. refresh picks the source by mode: a 1 by 1 bitmap set to pixelColor,
 * the tile bitmap with its fillMode, or the gradient fill bitmap stretched with FILL. Bitmap
 * uploads go through uploadBitmap, which does nothing until width and height are both positive, so
 * those must be set first; the solid-color path uploads regardless.
 */
package app.image.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.image.layout.ImageFillMode;
import app.gl.target.BitmapTexture;

import app.math.MatrixHelper;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public final class GradientTexture {
    public final Bitmap pixelBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public int pixelColor = Color.BLACK;

    public int width;

    public int height;

    public ImageFillMode fillMode = ImageFillMode.FILL;
    public Bitmap tileBitmap;
    public Bitmap fillBitmap;
    public int mode; //0 solid color, 1 bitmap, 2 gradient
    @NotNull public final BitmapTexture texture = new BitmapTexture(false, false);

    public final float toPixelSize(int gradientSize) {
        // Maps gradient units to pixels at half scale, so 1000 becomes 500.0 and 300 becomes
        // 150.0.
        return 500 * ((float)gradientSize / 1000);
    }

    public final Pair<Integer, Integer> extendLine(int x1, int y1, int x2, int y2) {
        double lineLength = Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
        // Ratio of the extension length to the line length
        double scaleFactor = 1500 / lineLength;
        // Scale vector using the ratio
        double deltaX = (x2 - x1) * scaleFactor;
        double deltaY = (y2 - y1) * scaleFactor;
        // Add the difference to the end point
        x2 = x2 + (int) deltaX;
        y2 = y2 + (int) deltaY;
        return new Pair<>(x2, y2);
    }

    public final void refresh() {
        switch (mode) {
            case 0:
                pixelBitmap.setPixel(0, 0, pixelColor);
                texture.uploadBitmap(pixelBitmap);
                break;
            case 1:
                if (tileBitmap != null) {
                    uploadBitmap(tileBitmap, fillMode);
                }
                break;
            case 2:
                if (fillBitmap != null) {
                    uploadBitmap(fillBitmap, ImageFillMode.FILL);
                } else {
                    throw new NullPointerException();
                }
                break;
        }
    }

    public final void uploadBitmap(Bitmap bitmap, ImageFillMode fillMode) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float ow = 3000;
        // The output is modelled 3000 units wide with its height keeping the aspect ratio: width
        // 1000 and height 500 give oh 1500.
        float oh = (ow / width) * height;
        float[] dest = new float[16];

        switch (fillMode) {
            case FILL: {
                MatrixHelper.setIdentity(dest);
                // Translate then scale maps clip coordinates -1..1 to texture coordinates 0..1: x
                // becomes 0.5x + 0.5.
                Matrix.translateM(dest, 0, 0.5f, 0.5f, 0);
                Matrix.scaleM(dest, 0, 0.5f, 0.5f, 1);
            } break;
            case CENTER_CROP: {
                MatrixHelper.setIdentity(dest);
                Matrix.translateM(dest, 0, 0.5f, 0.5f, 0);
                Matrix.scaleM(dest, 0, 0.5f, 0.5f, 1);
               // The larger ratio makes the bitmap cover the output; with ow 3000, oh 1500 and a
               // 1000 square bitmap, scaleCrop is 3, x keeps full width and y is scaled by 0.5, so
               // only the middle half of the height, 0.25 to 0.75, is sampled.
               float scaleCrop = Math.max(ow / bw, oh / bh);
               Matrix.scaleM(dest, 0, ow / (bw * scaleCrop), oh / (bh * scaleCrop), 1);
            } break;
            default: {
               MatrixHelper.setIdentity(dest);
               Matrix.translateM(dest, 0, 0.5f, 0.5f, 0);
               Matrix.scaleM(dest, 0, 0.5f, 0.5f, 1);
               // One bitmap covers bw of the ow units, so a 500 wide bitmap repeats six times
               // across; the translation anchors texture coordinate 0 at x = -1 and 1 at y = 1.
               Matrix.scaleM(dest, 0, ow / bw, oh / bh, 1);
               Matrix.translateM(dest, 0, (ow - bw) / ow, (bh - oh) / oh, 0);
            } break;
        }

        texture.uploadBitmap(bitmap);
        // Written into the texture's own transform array, so later getTransform readers see this
        // mapping.
        System.arraycopy(dest, 0, texture.getTransform(), 0,16);

        // REPEAT by default, including for FILL, CENTER_CROP and TILE_NONE; TILE_X and TILE_Y
        // switch their axis, and TILE_BOTH both, to mirrored repeat.
        int wrapModeX = GLES20.GL_REPEAT;
        int wrapModeY = GLES20.GL_REPEAT;
        if (fillMode == ImageFillMode.TILE_X || fillMode == ImageFillMode.TILE_BOTH) {
            wrapModeX = GLES20.GL_MIRRORED_REPEAT;
        }
        if (fillMode == ImageFillMode.TILE_Y || fillMode == ImageFillMode.TILE_BOTH) {
            wrapModeY = GLES20.GL_MIRRORED_REPEAT;
        }

        // -1 marks no GL texture, so wrap modes are set only when one exists; this needs a current
        // GL context and leaves the texture bound.
        if (texture.textureId != -1) {
            int textureId = texture.textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapModeX);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapModeY);
        }
    }
}
