/*
 * Plays a video file with MediaPlayer, muted and looping, into an external OES texture through a
 * SurfaceTexture. The player decodes and pushes frames by itself. bindToUnit latches whichever
 * frame arrived last with updateTexImage, and getTransform then returns that frame's texture
 * matrix. If opening fails, player is null and width and height read 1.
 */
package app.gl.target;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import org.jetbrains.annotations.NotNull;

public final class MediaPlayerInput implements FrameSource, Texture {
    public final int textureId;
    public final SurfaceTexture surfaceTexture;
    public final float[] transformMatrix;
    public MediaPlayer player;
    public final boolean useMipmaps;

    public MediaPlayerInput(@NotNull String path, boolean useMipmaps) {
        super();
        this.useMipmaps = useMipmaps;
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        this.textureId = texture[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        // Same texture setup as the decoder input: mipmapped or linear filtering, and repeat
        // wrapping on both axes.
        int filtering = useMipmaps ? 9987 : 9729;
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10240, filtering);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10241, filtering);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10242, 10497);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10243, 10497);

        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.transformMatrix = new float[16];

        try {
            MediaPlayer mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(new Surface(MediaPlayerInput.this.surfaceTexture));
            mediaPlayer.setVolume(0.0F, 0.0F);
            mediaPlayer.setLooping(true);

            // The player is stored before prepare so the catch block can release it if prepare
            // throws.
            MediaPlayerInput.this.player = mediaPlayer;
            // prepare runs synchronously, so start can follow right away.
            mediaPlayer.prepare();
            MediaPlayer current = this.player;
            if (current != null) {
                current.start();
            }
        } catch (Exception e) {
            MediaPlayer current = this.player;
            if (current != null) {
                current.release();
            }
            this.player = null;

            // The input stays usable without a player: the size falls back to 1 and the texture
            // never receives a frame.
            Log.e("RealTimeVideoInput", "open file error", e);
        }

    }

    @Override
    public void release() {
        MediaPlayer pl = this.player;
        if (pl != null) {
            // Stop comes before release on the same player, and surfaceTexture is released last,
            // once the player no longer writes to it.
            pl.stop();
        }

        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        this.surfaceTexture.release();
    }

    @Override
    public int getHeight() {
        int height;
        MediaPlayer pl = this.player;
        if (pl != null) {
            height = pl.getVideoHeight();
        } else {
            height = 1;
        }

        return height;
    }

    @Override
    public int getWidth() {
        int width;
        MediaPlayer pl = this.player;
        if (pl != null) {
            width = pl.getVideoWidth();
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
        // Unlike the decoder input, there is no frame hand-off here; only the mipmap rebuild
        // happens before drawing.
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
        this.surfaceTexture.getTransformMatrix(this.transformMatrix);
        return this.transformMatrix;
    }

    @Override
    public void bindToUnit(int unit) {
        // Latches the newest frame the player has queued and drops any older ones; this must run
        // on the thread that owns the GL context.
        this.surfaceTexture.updateTexImage();
        GLES20.glActiveTexture(33984 + unit);
        int textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        GLES20.glBindTexture(textureTarget, this.textureId);
    }
}
