/*
 * Keeps a ring of offscreen framebuffers, each rendering into its own texture, so a new frame can
 * be drawn while earlier frames stay readable. resize must run first: it frees any old slots and
 * builds size new ones. begin binds the slot at index as the render target and marks it ready, and
 * end optionally rebuilds mipmaps and advances index around the ring. get walks backwards from
 * index to return a slot that has been rendered into.
 */
package app.gl.target;

import android.opengl.GLES20;

import app.render.gl.MatrixUtils;

import java.util.Iterator;

import kotlin.collections.IntIterator;

import org.jetbrains.annotations.NotNull;

public final class RingFrameBuffer implements FrameSource, Target2 {

    /**
     * Slot that the next begin renders into; advances by one at each end and wraps from size - 1
     * back to 0.
     */
    public int index;

    /**
     * Makes release idempotent.
     */
    public boolean released;

    public int width;
    public int height;

    public final int size;
    public final boolean mipmap;

    /**
     * Entries are null until the first resize.
     */
    public final Slot[] buffers;

    public RingFrameBuffer(int size, boolean mipmap) {
        this.size = size;
        this.mipmap = mipmap;
        buffers = new Slot[size];
    }

    // Bit 1 of defaults selects the default size (1), bit 2 the default mipmap flag (false).
    public RingFrameBuffer(int size, boolean mipmap, int defaults) {
        // The no-argument constructor passes 3, so it gets one slot without mipmaps.
        this((defaults & 1) != 0 ? 1 : size, (defaults & 2) != 0 ? false : mipmap);
    }

    public RingFrameBuffer() {
        this(0, false, 3);
    }

    @Override
    public void release() {
        if (released) return;
        for (Slot slot : buffers) {
            if (slot != null) {
                slot.release();
            }
        }
        released = true;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void begin() {
        Slot slot = buffers[index];
        if (slot == null) {
            throw new IllegalStateException("Did not set size for frame buffers");
        }
        GLES20.glViewport(0, 0, width, height);
        // Marked ready at begin; get passes over slots that have never been rendered into.
        slot.ready = true;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, slot.framebufferId);
    }

    @Override
    public void end() {

        // Mipmaps are built for the slot just drawn, before index moves on.
        if (mipmap) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, buffers[index].textureId);
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        }

        // Example: with size 3, index 2 becomes 0.
        index = ++index % size;
    }

    @Override
    @NotNull
    public Texture get(int forward) {

        Slot found = null;
        // Example: size 3, index 0, forward 0 checks ((0 - 0 - 1 - 0) % 3 + 3) % 3 = 2 first, then
        // slot 1, then slot 0; the double modulo keeps negative results in range.
        for (int i = 0; i < size; i++) {
            // forward 0 gives the last finished slot, forward 1 the one before, skipping not-ready
            // slots; the index wraps around the ring for any forward.
            found = buffers[((index - i - 1 - forward) % size + size) % size];
            if (found != null && found.ready) {
                break;
            }
        }

        // If no slot is ready, falls back to the slot at index; before any resize that is null
        // too, and the next check throws.
        if (found == null || !found.ready) {
            found = buffers[index];
        }

        if (found == null) {
            throw new IllegalStateException("Can't find available frame buffer");
        }
        return found;
    }

    public final boolean resize(int width, int height) {

        // Skips rebuilding only when a non-zero size was stored and is unchanged, so the first
        // call always builds.
        if (this.width != 0 && this.height != 0) {
            if (this.width == width && this.height == height) {
                return false;
            }
        }

        this.width = width;
        this.height = height;

        // Old GL objects are deleted before new slots replace the entries.
        for (Slot slot : buffers) {
            if (slot != null) {
                slot.release();
            }
        }

        // Creates size new slots over 0 until size; they start not ready, so get falls back to the
        // slot at index until frames are drawn.
        Iterator iterator = kotlin.ranges.RangesKt.until(0, size).iterator();
        while (iterator.hasNext()) {
            int i = ((IntIterator) iterator).nextInt();
            buffers[i] = new Slot(width, height);
        }

        return true;
    }

    @Override
    public void onStart() {
        // no-op
    }

    @Override
    public void onEnd() {
        // no-op
    }

    /**
     * One framebuffer with an RGBA texture as colour attachment 0, sized at creation; the
     * constructor issues GL calls, so it needs a current GL context.
     */
    public final class Slot implements Texture {

        public boolean ready;

        public final int width;
        public final int height;

        @NotNull
        public final float[] transform;

        public int textureId;
        public int framebufferId;

        public Slot(int width, int height) {
            this.width = width;
            this.height = height;
            transform = MatrixUtils.createIdentityMatrix();
            textureId = -1;
            framebufferId = -1;

            // One array receives both ids: the framebuffer at 0 and the texture at 1.
            int[] ids = new int[2];
            GLES20.glGenFramebuffers(1, ids, 0);
            GLES20.glGenTextures(1, ids, 1);

            framebufferId = ids[0];
            textureId = ids[1];

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Null data allocates storage for width by height pixels without uploading any.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null
            );

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
            // The ring's mipmap flag picks the min filter; end generates the levels after each
            // frame.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);

            // Leaves this framebuffer bound once construction finishes.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0
            );
        }

        public final void release() {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }

        @Override
        public int getHeight() {
            return this.height;
        }

        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        @NotNull
        public float[] getTransform() {
            return transform;
        }

        @Override
        public void bindToUnit(int index) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
    }
}
