/*
 * Exposes AdjustParams values that live as shader uniforms on a ColorGradeFilter and a ToneFilter.
 * As a VideoSource, it also renders one input texture through those filters into a three-slot ring
 * buffer. Setters write a uniform while holding that uniform's lock, and getters read it without
 * locking, so the FloatUniform objects are shared between whoever sets values and the render path.
 * createInput uses each filter's isAdjusted result to choose a path: either one filter draws
 * straight into outputBuffer, or both run in turn with tempBuffer between them. release deletes
 * both programs and frees the buffers, so it belongs after the last createInput.
 */
package app.filter.adjust.api;

import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;
import app.video.source.VideoSource;
import app.gl.target.FrameSource;
import app.gl.target.RingFrameBuffer;
import app.gl.target.Texture;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Chains the two adjust filters, using a transitional buffer only when both are active.
 */
public final class CompositeFilter implements AdjustParams, VideoSource {
    /**
     * Its uniforms back exposure, tint, clarity, vibrance and highlights, but under different
     * names (tint is stored in contrast, clarity in fade), so follow the accessors when changing a
     * mapping.
     */
    public final ColorGradeFilter toneFilter = new ColorGradeFilter();
    /**
     * Backs vignette, fade, grain, shadows, sharpen and blur, again under differently named
     * uniforms; for example setBlur writes tintFilter.vignette and setSharpen writes
     * tintFilter.shadows.
     */
    public final ToneFilter tintFilter = new ToneFilter();
    /**
     * Returned by every createInput call and resized to the input each time, so callers get the
     * same object across frames.
     */
    public final RingFrameBuffer outputBuffer = new RingFrameBuffer(0, false, 3);
    /**
     * Null until the first frame on which neither filter reports isAdjusted; release frees it only
     * if it was created.
     */
    public RingFrameBuffer tempBuffer;

    /**
     * Getters read the uniform's value directly, without the lock that the setters take.
     */
    @Override
    public float getTint() {
        return toneFilter.contrast.value;
    }

    /**
     * Each setter locks the FloatUniform it writes, so the write is serialised with any other code
     * that synchronizes on that same uniform.
     */
    @Override
    public void setVignette(float f) {
        FloatUniform tint = tintFilter.tint;
        synchronized (tint) {
            tint.value = f;
        }
    }

    @Override
    public float getFade() {
        return tintFilter.temperature.value;
    }

    @Override
    public float getVignette() {
        return tintFilter.tint.value;
    }

    @Override
    public void setFade(float f) {
        FloatUniform temperature = tintFilter.temperature;
        synchronized (temperature) {
            temperature.value = f;
        }
    }

    @Override
    public float getGrain() {
        return tintFilter.highlights.value;

    }

    @Override
    public float getClarity() {
        return toneFilter.fade.value;
    }

    @Override
    public float getVibrance() {
        return toneFilter.noise.value;
    }

    @Override
    public float getHighlights() {
        return toneFilter.saturation.value;
    }

    @Override
    public float getShadows() {
        return tintFilter.sharpness.value;
    }

    @Override
    public float getSharpen() {
        return tintFilter.shadows.value;
    }

    @Override
    public float getBlur() {
        return tintFilter.vignette.value;
    }

    @Override
    public float getExposure() {
        return toneFilter.gamma.value;
    }

    @Override
    public void setSharpen(float f) {
        FloatUniform shadows = tintFilter.shadows;
        synchronized (shadows) {
            shadows.value = f;
        }
    }

    @Override
    public void setBlur(float f) {
        FloatUniform vignette = tintFilter.vignette;
        synchronized (vignette) {
            vignette.value = f;
        }
    }

    @Override
    public void setClarity(float f) {
        FloatUniform fade = toneFilter.fade;
        synchronized (fade) {
            fade.value = f;
        }
    }

    @Override
    public void setExposure(float f) {
        FloatUniform gamma = toneFilter.gamma;
        synchronized (gamma) {
            gamma.value = f;
        }
    }

    @Override
    public void setGrain(float f) {
        FloatUniform highlights = tintFilter.highlights;
        synchronized (highlights) {
            highlights.value = f;
        }
    }

    @Override
    public void setVibrance(float f) {
        FloatUniform noise = toneFilter.noise;
        synchronized (noise) {
            noise.value = f;
        }
    }

    @Override
    public void setTint(float f) {
        FloatUniform contrast = toneFilter.contrast;
        synchronized (contrast) {
            contrast.value = f;
        }
    }

    @Override
    public void setHighlights(float f) {
        FloatUniform saturation = toneFilter.saturation;
        synchronized (saturation) {
            saturation.value = f;
        }
    }

    @Override
    public void setShadows(float f) {
        FloatUniform sharpness = tintFilter.sharpness;
        synchronized (sharpness) {
            sharpness.value = f;
        }
    }

    /**
     * Deletes the tintFilter program before the toneFilter program, then frees tempBuffer only if
     * it exists, and outputBuffer last.
     */
    @Override
    public void release() {
        ShaderProgramKt.deleteProgram(tintFilter);
        ShaderProgramKt.deleteProgram(toneFilter);
        if (tempBuffer != null) tempBuffer.release();
        outputBuffer.release();
    }

    /**
     * True only when both filters report isAdjusted; in that case createInput draws tintFilter
     * alone.
     */
    @Override
    public boolean isReady() {
    return toneFilter.isAdjusted() && tintFilter.isAdjusted();
    }

    /**
     * Takes texture 0 of the FrameSource the getter returns, sizes outputBuffer to it, and draws.
     * If toneFilter reports isAdjusted, only tintFilter draws, and this also covers the case where
     * both report it. Otherwise, if tintFilter reports it, only toneFilter draws. When neither
     * reports it, toneFilter draws into tempBuffer and tintFilter reads from it into outputBuffer.
     * Example: a 1920x1080 input with neither flag set makes both buffers 1920x1080 and runs two
     * draws.
     */
    @NotNull
    @Override
    public RingFrameBuffer createInput(@NotNull Function2<? super String, ? super Integer, ? extends FrameSource> drivingInputGetter) {
        Texture input = drivingInputGetter.invoke("", 1).get(0);
        int width = input.getWidth(), height = input.getHeight();
        outputBuffer.resize(width, height);
        if (toneFilter.isAdjusted() || tintFilter.isAdjusted()) {
        if (toneFilter.isAdjusted()) {
        tintFilter.draw(outputBuffer, input);
        } else if (tintFilter.isAdjusted()) {
        toneFilter.draw(outputBuffer, input);
        }

        } else {
        // Allocated once and kept for later frames, which only resize it.
        if (tempBuffer == null) {
        tempBuffer = new RingFrameBuffer(1, false, 2);
        }
        RingFrameBuffer temp = tempBuffer;
				// A zero dimension aborts before tempBuffer is resized or drawn into; outputBuffer
				// has already been resized by this point.
				if (width == 0 || height == 0) {
            throw new IllegalStateException("Can't create transitional frame buffer");
        }
        temp.resize(width, height);
        toneFilter.draw(temp, input);
        // tintFilter reads tempBuffer.get(0) after toneFilter has drawn into tempBuffer, so these
        // two draws must keep this order.
        tintFilter.draw(outputBuffer, temp.get(0));
        }
        return outputBuffer;
    }
}
