/*
 * Shows decoded video in an external OES texture: the constructor creates the texture and a
 * SurfaceTexture, then starts a VideoDecoder that renders into a Surface over it. For each frame,
 * onStart blocks until the decoder hands over one output buffer and renders it. bindToUnit then
 * latches that image with updateTexImage, and getTransform reads the matching matrix. If the
 * decoder fails to start, decoder is null and the size reads 1 by 1.
 */
package app.gl.target;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import org.jetbrains.annotations.NotNull;

public final class DecoderInput implements FrameSource, Texture {
    public final int textureId;
    public final SurfaceTexture surfaceTexture;
    public final float[] transformMatrix;
    /**
     * Null after a failed start2; each method that reads it checks for null first.
     */
    public VideoDecoder decoder;
    public final boolean useMipmaps;

    @Override
    public void release() {
        VideoDecoder videoDecoder = this.decoder;
        if (videoDecoder != null) {
            // This only clears running and closes the queue; the decode thread frees the codec
            // itself once its loop ends.
            videoDecoder.stop2();
        }

        this.surfaceTexture.release();
    }

    @Override
    public int getHeight() {
        int height;
        VideoDecoder videoDecoder = this.decoder;
        if (videoDecoder != null) {
            height = videoDecoder.height;
        } else {
            height = 1;
        }

        return height;
    }

    @Override
    public int getWidth() {
        int width;
        VideoDecoder videoDecoder = this.decoder;
        if (videoDecoder != null) {
            width = videoDecoder.width;
        } else {
            width = 1;
        }

        return width;
    }

    @Override
    @NotNull
    public Texture get(int input) {
        return this;
    }

    @Override
    public void onStart() {
        VideoDecoder videoDecoder = this.decoder;
        if (videoDecoder != null) {
            try {
                // Blocks until a frame is offered or the queue closes; rendering the frame through
                // FrameReleaser also empties the slot for the next frame.
                videoDecoder.frameQueue.consume(new FrameReleaser(videoDecoder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.useMipmaps) {
            int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            GLES20.glBindTexture(textureTarget, this.textureId);
            GLES20.glGenerateMipmap(textureTarget);
        }

    }

    @Override
    public void onEnd() {
    }

    @Override
    @NotNull
    public float[] getTransform() {
        // The same array is refilled on each call and matches the image from the latest
        // updateTexImage.
        this.surfaceTexture.getTransformMatrix(this.transformMatrix);
        return this.transformMatrix;
    }

    @Override
    public void bindToUnit(int unit) {
        this.surfaceTexture.updateTexImage();
        // 33984 is GL_TEXTURE0, so unit 2 selects GL_TEXTURE2.
        GLES20.glActiveTexture(33984 + unit);
        int texType = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(texType, this.textureId);
    }



    public DecoderInput(@NotNull String path, boolean useMipmaps) {
        super();
        this.useMipmaps = useMipmaps;
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        this.textureId = texture[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        // Mipmap filtering when mipmaps are rebuilt in onStart, otherwise linear; the value is set
        // for both filter parameters (10240, 10241), and both wrap axes get repeat (10497).
        int filtering = useMipmaps ? 9987 : 9729;
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10240, filtering);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10241, filtering);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10242, 10497);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10243, 10497);

        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.transformMatrix = new float[16];
        Surface surface = new Surface(this.surfaceTexture);
        VideoDecoder videoDecoder = new VideoDecoder(path, surface);

        try {
            VideoDecoder.start2(videoDecoder);
        } catch (Exception e) {
            // the decoder could not be started: shut it down and fall back to no input
            videoDecoder.stop2();
            videoDecoder = null;
        }

        this.decoder = videoDecoder;
    }
}
