/*
 * Runs a frame through up to three GPU stages in a fixed order: a Gaussian blur with a tilt-shift
 * finish, an RGB shift, and a watermark overlay. Each stage is switched on or off by its own test
 * (isPassThrough, isShiftSkipped, isOverlayMissing). render counts the active stages and queues
 * that many targets in PipelineState, so the last active stage writes to the caller's target and
 * earlier stages write to a shared temp buffer. Each stage is fed the previous stage's result. The
 * AdjustExtras accessors map onto uniforms of the tilt-shift and shift filters, or onto the plain
 * strength and disabled fields.
 */
package app.filter.adjust.api;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.render.gl.GlScreen;
import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.Uniform;
import app.gl.target.BitmapTexture;
import app.gl.target.RingFrameBuffer;
import app.gl.target.Target2;
import app.gl.target.Texture;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterPipeline implements AdjustExtras {

    /**
     * Used only by render, which sets direction and blurRadius before each of its four passes.
     */
    public final GaussianBlurFilter blurFilter = new GaussianBlurFilter();
		/**
		 * Its centerX, centerY and radius uniforms back brightness, contrast and saturation.
		 * render draws it by hand rather than through draw, binding the unblurred input as a
		 * second texture.
		 */
		public final TiltShiftFilter colorFilter = new TiltShiftFilter();
    public final WatermarkFilter watermarkFilter = new WatermarkFilter();
    /**
     * Its shift uniform backs hue, and through isChanged it also decides whether the shift stage
     * runs.
     */
    public final RgbShiftFilter shiftFilter = new RgbShiftFilter();

    /**
     * Reset at the start of each render and reused across frames, so one pipeline must not render
     * two frames at once.
     */
    public final PipelineState state = new PipelineState();
    /**
  * Degree of blur; 0 bypasses the blur passes.
  */
    public float strength;
    /**
  * Disables the blur passes.
  */
    public boolean disabled;
    /**
  * Watermark image drawn over the result; null when unset.
  */
    public BitmapTexture overlayTexture;

    /**
     * Accessors backed by uniforms lock the uniform when writing; strength and disabled are plain
     * fields written without a lock.
     */
    @Override
    public float getHue() {
    return shiftFilter.shift.value;
    }

    @Override
    public void setBrightness(float value) {
        FloatUniform centerX = colorFilter.centerX;
        synchronized (centerX) {
            centerX.value = value;
        }
    }

    @Override
    public void setContrast(float value) {
        FloatUniform centerY = colorFilter.centerY;
        synchronized (centerY) {
            centerY.value = value;
        }
    }

    @Override
    public float getContrast() {
        return colorFilter.centerY.value;
    }

    @Override
    public float getBrightness() {
        return colorFilter.centerX.value;
    }

    @Override
    public float getSaturation() {
        return colorFilter.radius.value;
    }


    @Override
    public float getWarmth() {
    return strength;
    }

    @Override
    public void setHue(float value) {
        FloatUniform shift = shiftFilter.shift;
        synchronized (shift) {
            shift.value = value;
        }
    }

    @Override
    public boolean isInverted() {
    return disabled;
    }

    @Override
    public void setWarmth(float value) {
    strength = value;
    }

    @Override
    public void setInverted(boolean value) {
    disabled = value;
    }

    @Override
    public void setSaturation(float value) {
        FloatUniform radius = colorFilter.radius;
        synchronized (radius) {
            radius.value = value;
        }
    }

    /**
     * Replaces the watermark image with the given bitmap, or releases it when the bitmap is null.
     */
    @Override
    public void setMask(@Nullable Bitmap img) {
        // Reusing the existing texture keeps one BitmapTexture across bitmap changes. Setting null
        // makes isOverlayMissing true, which drops the watermark stage from the next render.
        if (img == null) {
            if (overlayTexture != null) overlayTexture.release();
            overlayTexture = null;
        } else {
            BitmapTexture tex = overlayTexture;
            if (tex == null) {
                overlayTexture = tex = new BitmapTexture(false, false);
            }
            tex.uploadBitmap(img);
        }
    }

    /**
     * Always returns null; the bitmap given to setMask is kept only as the uploaded
     * overlayTexture.
     */
    @Override
    @Nullable
    public Bitmap getMask() {
        return null;
    }

    /**
     *
     * Apply each filter to the bitmap and utilize the last layer as the final output. There are three actions involved in the filter loop.
     * 1. Blur action.
     * 2. RGB offset action.
     * 3. Overlay action.
     */
    public final void render(@NotNull Texture input, @NotNull Target2 finalOutput) {
        // Resetting state first means nextInput hands the caller's input to the first active
        // stage, and outputs starts empty.
        PipelineState state = this.state;
        state.input = input;
        state.output = finalOutput;
        state.inputConsumed = false;
        state.outputs.clear();

        // The temp buffer is needed when the blur runs, because its passes chain through it, or
        // when both shift and overlay run, because shift must write somewhere overlay can read.
        // Shift or overlay on its own reads the input and writes finalOutput directly.
        if (!isPassThrough() || !isShiftSkipped() && !isOverlayMissing()) {
            // Intermediate passes render into a transitional buffer sized like the input.
            RingFrameBuffer.Slot frame = (RingFrameBuffer.Slot) input;
            // The cast requires input to be a RingFrameBuffer.Slot whenever this branch runs.
            int width = frame.width;
            int height = frame.height;
            if (state.temp == null) {
                state.temp = new RingFrameBuffer(2, false, 2);
            }
            RingFrameBuffer buf = state.getTempBuffer();
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Can't create transitional frame buffer");
            }
            buf.resize(width, height);
        }

        // Example: blur on, shift on and no watermark gives 1 + 1 + 0 = 2. All three off gives 0,
        // which leaves outputs empty, so nothing is drawn to finalOutput.
        int outputCount = (isPassThrough() ? 0 : 1) + (isShiftSkipped() ? 0 : 1) + (isOverlayMissing() ? 0 : 1);
        // 安排输出,确保最后一个指向实际位图。
        for (int cnt = outputCount; cnt > 0; --cnt) {
            // finalOutput goes in first and popOutput takes from the end, so the last active stage
            // receives it. With two outputs the list is [finalOutput, temp]: blur pops temp and
            // shift pops finalOutput.
            if (state.outputs.size() == 0) {
            state.outputs.add(finalOutput);
            } else {
            state.outputs.add(state.getTempBuffer());
            }
        }

        if (!isPassThrough()) {
            GaussianBlurFilter blur = blurFilter;
            // Two fixed-radius passes, one per axis, write to the temp buffer. Only this first
            // draw reads the caller's input; every later nextInput call returns temp slot 0.
            blur.direction = 1;
            blur.blurRadius = 1.0F;
            blur.draw(state.getTempBuffer(), state.nextInput());
            blur.direction = 0;
            blur.blurRadius = 1.0F;
            blur.draw(state.getTempBuffer(), state.nextInput());
            // 强度控制是等比模糊。
            blur.direction = 0;
            // Example: strength 40 gives 5 * 40 / 100 = 2 texels per sample step, and strength 100
            // gives 5.
            blur.blurRadius = 5 * strength / 100;
            blur.draw(state.getTempBuffer(), state.nextInput());
            // Both branches pop exactly one output for the blur stage, which keeps the number of
            // pops equal to outputCount.
            if (colorFilter.isAdjusted()) {
                // 我们要画在直接的位图上。
                blur.direction = 1;
                blur.blurRadius = 5 * strength / 100;
                blur.draw(state.popOutput(), state.nextInput());
            } else {
                // Here the last blur pass stays in the temp buffer, and the tilt-shift draw below
                // becomes the stage's write to its popped target.
                blur.direction = 1;
                blur.blurRadius = 5 * strength / 100;
                blur.draw(state.getTempBuffer(), state.nextInput());
                Target2 colorFilterOutput = state.popOutput();
                Texture colorFilterInput0 = state.nextInput();
                // The blurred frame is the source; the original input goes to texture unit 3.
                if (!colorFilter.isAdjusted()) {
                    // The target is cleared and the program bound first. width and height are set
                    // before the loop that calls apply on every uniform, and the source sampler
                    // and its transform come after that loop.
                    colorFilterOutput.begin();
                    GlScreen.clear(0.5F, 0.0F, 0.5F, 1.0F);
                    ShaderProgramKt.useProgram(colorFilter);
                    colorFilter.sharpImageTexture.bindSampler(3, input);
                    colorFilter.width.setValue(colorFilterInput0.getWidth());
                    colorFilter.height.setValue(colorFilterInput0.getHeight());
                    Iterator<Uniform> iterator = colorFilter.getUniforms().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().apply();
                    }
                    colorFilter.sourceTexture.bindSampler(0, colorFilterInput0);
                    colorFilter.transformUniform.uploadMatrix(colorFilterInput0.getTransform());
                    colorFilter.positionAttribute.enableAttribute();
                    colorFilter.textureCoordAttribute.enableAttribute();
                    // Four vertices drawn as a triangle strip cover the quad fed by the position
                    // and texture-coordinate attributes.
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    colorFilterOutput.end();
                    GLES20.glDisableVertexAttribArray(colorFilter.positionAttribute.location);
                    GLES20.glDisableVertexAttribArray(colorFilter.textureCoordAttribute.location);
                }
            }
        }

        // Reads the blur result, or the caller's input when the blur was skipped.
        if (!isShiftSkipped()) {
            shiftFilter.draw(state.popOutput(), state.nextInput());
        }
				
        if (!isOverlayMissing()) {
            WatermarkFilter watermark = watermarkFilter;
            Target2 watermarkOutput = state.popOutput();
            Texture watermarkInput = state.nextInput();
            // Non-null here because isOverlayMissing was false. Its own transform goes to
            // watermarkTransform, while the frame's transform goes to transformUniform.
            BitmapTexture overlay = overlayTexture;
            watermarkOutput.begin();
            GlScreen.clear(0.5F, 0.5F, 0.0F, 1.0F);
            ShaderProgramKt.useProgram(watermark);
            // The watermark is bound to texture unit 1 and the frame to unit 0, so the two
            // samplers use separate units.
            watermark.watermarkTexture.bindSampler(1, overlay);
            watermark.transform.uploadMatrix(overlay.getTransform());
            Iterator<Uniform> iterator = watermark.getUniforms().iterator();
            while (iterator.hasNext()) {
                iterator.next().apply();
            }
            watermark.sourceTexture.bindSampler(0, watermarkInput);
            watermark.transformUniform.uploadMatrix(watermarkInput.getTransform());
            watermark.positionAttribute.enableAttribute();
            watermark.textureCoordAttribute.enableAttribute();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            watermarkOutput.end();
            GLES20.glDisableVertexAttribArray(watermark.positionAttribute.location);
            GLES20.glDisableVertexAttribArray(watermark.textureCoordAttribute.location);
        }
    }

    /**
     * Whether the blur passes are skipped.
     * @return true if the strength is 0 or the blur is disabled.
     */
    public final boolean isPassThrough() {
    return strength == 0f || disabled;
    }

    /**
     * Whether the RGB shift pass is skipped.
     */
    public final boolean isShiftSkipped() {
        return !shiftFilter.shift.isChanged();
    }

    /**
     * Whether no watermark image is set.
     */
    public final boolean isOverlayMissing() {
    return overlayTexture == null;
    }

    public final class PipelineState {
        /**
         * Null until a render needs an intermediate buffer; getTempBuffer returns it unchecked, so
         * it is called only on those paths.
         */
        public RingFrameBuffer temp;
        public final List<Target2> outputs = new ArrayList<>();
        @NotNull
        public Texture input;
        @NotNull
        public Target2 output;
        public boolean inputConsumed;

        @NotNull
        public final RingFrameBuffer getTempBuffer() {
            return temp;
        }

        /**
         * An empty list throws NoSuchElementException, which would mean more stages drew than
         * outputCount counted.
         */
        @NotNull
        public final Target2 popOutput() {
            List<Target2> outputs = this.outputs;
            if (outputs.isEmpty()) {
                throw new NoSuchElementException("List is empty.");
            }
            Target2 out = outputs.get(CollectionsKt.getLastIndex(outputs));
            outputs.remove(outputs.size()-1);
            return out;
        }

        @NotNull
        public final Texture nextInput() {
        // The first call yields the caller's input and later calls yield temp slot 0, so each
        // stage after the first reads what was last written to temp.
        if (!inputConsumed) {
        inputConsumed = true;
				return input;
        } else {
        return getTempBuffer().get(0);
        }
        }
    }

}
