/*
 * Exposes two holder objects through the shader-program and gradient-target interfaces, so callers
 * drive one object while the settings land in two stores. The constructor builds a FilterProcessor
 * and makes it the target of the AdjustHolder and the listener of the FilterSession. It then asks
 * each holder to push its current values. After that, tonal setters and getters (exposure,
 * contrast, warmth, grain and the like) go straight to the AdjustHolder. Placement and source
 * settings (rotation, translation, scale, pivot, opacity, time, matrix, colour, gradients, bitmap)
 * go to the FilterSession, and no other state is kept here.
 */
package app.filter;

import android.graphics.Bitmap;

import app.core.action.FilterProcessor;
import app.filter.adjust.api.CompositeFilter;
import app.filter.adjust.api.FilterPipeline;
import app.filter.adjust.api.ShaderProgram;
import app.filter.adjust.holder.AdjustHolder;
import app.filter.adjust.holder.FilterSession;
import app.gl.target.SizeSpec;
import app.image.render.GradientRenderer;
import app.image.render.GradientTarget;
import app.gl.egl.Cancellable;

import app.image.layout.GradientStop;
import app.image.layout.ImageFillMode;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageAdjuster implements ShaderProgram, GradientTarget {
    /**
     * Holds the tonal adjustment values; every tonal getter and setter below reads or writes it
     * directly.
     */
    public final AdjustHolder adjustHolder;
    /**
     * Built once in the constructor and shared as the adjust holder's target and the session's
     * listener, so both holders feed the same processor.
     */
    public final FilterProcessor filter;
    /**
     * Receives the geometry, timing and source settings; it is the FilterSession passed to the
     * constructor.
     */
    public final FilterSession graphSettingHolder;
    /**
     * Stored as passed but cancelled during construction, before the processor is built; may be
     * null.
     */
    public Cancellable listener;

    /**
     * Order matters here. Each holder is given its target or listener before applyToTarget or
     * applyToListener runs, so the pushed values reach the new processor. The composite and
     * pipeline flags only decide whether those stages are created; false leaves them null in the
     * processor. timeStep goes to the processor unchanged.
     */
    public ImageAdjuster(@NotNull AdjustHolder adjustHolder, @NotNull FilterSession filterSession, boolean composite, boolean pipeline, float timeStep, @Nullable Cancellable listener) {
        this.adjustHolder = adjustHolder;
        this.graphSettingHolder = filterSession;
        this.listener = listener;
        if (listener != null) {
            listener.cancel();
        }
        CompositeFilter compositeFilter = composite ? new CompositeFilter() : null;
        FilterPipeline filterPipeline = pipeline ? new FilterPipeline() : null;
        this.filter = new FilterProcessor(null, compositeFilter, filterPipeline, new SizeSpec(), new GradientRenderer(), timeStep);
        adjustHolder.setTarget(this.filter);
        // The render action is cleared and the change listener set to PresetAction.DEFAULT, which
        // just runs any no-argument function it is handed.
        adjustHolder.setRenderAction(null);
        adjustHolder.setChangeListener(PresetAction.DEFAULT);
        adjustHolder.applyToTarget();
        filterSession.listener = this.filter;
        // The session's scheduler is the other PresetAction variant, which behaves the same way:
        // it invokes the function passed to it and returns.
        filterSession.scheduler = PresetAction.ALTERNATE;
        filterSession.applyToListener();
    }

    /**
     * Each getter reads from the adjust holder on every call, so values changed through the holder
     * elsewhere show up here at once.
     */
    @Override
    public float getHighlights() {
        return this.adjustHolder.getHighlights();
    }

    @Override
    public float getContrast() {
        return this.adjustHolder.getContrast();
    }

    @Override
    public float getFade() {
        return this.adjustHolder.getFade();
    }

    @Override
    @Nullable
    public Bitmap getMask() {
        // The non-null check throws only when the holder reference is null; otherwise null is
        // returned, whatever bitmap setMask handed to the holder.
        AdjustHolder adjustHolder = this.adjustHolder;
        Objects.requireNonNull(adjustHolder);
        return null;
    }

    @Override
    public void setWarmth(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setWarmth(f);
    }

    @Override
    public void setBlur(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setBlur(f);
    }

    @Override
    public void setInverted(boolean inverted) {
        AdjustHolder holder = this.adjustHolder;
        holder.setInverted(inverted);
    }

    @Override
    public void setFade(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setFade(f);
    }

    @Override
    public float getSharpen() {
        return this.adjustHolder.getSharpen();
    }

    @Override
    public void setSharpen(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setSharpen(f);
    }

    @Override
    public float getBrightness() {
        return this.adjustHolder.getBrightness();
    }

    @Override
    public float getWarmth() {
        return this.adjustHolder.getWarmth();
    }

    @Override
    public float getExposure() {
        return this.adjustHolder.getExposure();
    }

    @Override
    public float getSaturation() {
        return this.adjustHolder.getSaturation();
    }

    @Override
    public void setTint(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setTint(f);
    }

    @Override
    public float getVibrance() {
        return this.adjustHolder.getVibrance();
    }

    @Override
    public float getClarity() {
        return this.adjustHolder.getClarity();
    }

    @Override
    public float getBlur() {
        return this.adjustHolder.getBlur();
    }

    @Override
    public float getShadows() {
        return this.adjustHolder.getShadows();
    }

    @Override
    public float getVignette() {
        return this.adjustHolder.getVignette();
    }

    @Override
    public void setExposure(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setExposure(f);
    }

    @Override
    public boolean isInverted() {
        return this.adjustHolder.isInverted();
    }

    @Override
    public void setContrast(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setContrast(f);
    }

    /**
     * Rotation, opacity and scale factor are geometry values, so they go to the session rather
     * than the adjust holder.
     */
    @Override
    public void setRotation(float f) {
        FilterSession session = this.graphSettingHolder;
        session.setRotation(f);
    }

    @Override
    public void setOpacity(float f) {
        FilterSession session = this.graphSettingHolder;
        session.setOpacity(f);
    }

    @Override
    public void setScaleFactor(float f) {
        FilterSession session = this.graphSettingHolder;
        session.setScaleFactor(f);
    }

    @Override
    public float getTint() {
        return this.adjustHolder.getTint();
    }

    @Override
    public void setSaturation(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setSaturation(f);
    }

    @Override
    public void setTime(long time) {
        // Time is forwarded as is; this class keeps no clock of its own.
        FilterSession session = this.graphSettingHolder;
        session.setTime(time);
    }

    @Override
    public void setClarity(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setClarity(f);
    }

    @Override
    public void setVignette(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setVignette(f);
    }

    @Override
    public void setGrain(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setGrain(f);
    }

    @Override
    public void setVibrance(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setVibrance(f);
    }

    @Override
    public void setHue(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setHue(f);
    }

    @Override
    public void setBrightness(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setBrightness(f);
    }

    @Override
    public void setHighlights(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setHighlights(f);
    }

    @Override
    public float getHue() {
        return this.adjustHolder.getHue();
    }

    @Override
    public void setShadows(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.setShadows(f);
    }

    @Override
    public float getGrain() {
        return this.adjustHolder.getGrain();
    }

    @Override
    public void setTranslation(float f, float f2) {
        // Two-value transforms are forwarded to the session in x, y order without change.
        this.graphSettingHolder.setTranslation(f, f2);
    }

    @Override
    public void setScale(float f, float f2) {
        this.graphSettingHolder.setScale(f, f2);
    }

    @Override
    public void setPivot(float f, float f2) {
        this.graphSettingHolder.setPivot(f, f2);
    }

    @Override
    public void setMask(@Nullable Bitmap bitmap) {
        // The mask is the one image setting kept by the adjust holder; the source bitmap and its
        // fill mode go to the session below.
        this.adjustHolder.setMask(bitmap);
    }

    @Override
    public void setSolidColor(int color) {
        this.graphSettingHolder.setSolidColor(color);
    }

    @Override
    public void setMatrix(@NotNull float[] matrix) {
        // The array reference is passed straight through to the session.
        this.graphSettingHolder.setMatrix(matrix);
    }

    @Override
    public void setGradients(@NotNull List<GradientStop> gradients) {
        this.graphSettingHolder.setGradients(gradients);
    }

    @Override
    public void setBitmap(@NotNull Bitmap bitmap, @NotNull ImageFillMode mode) {
        this.graphSettingHolder.setBitmap(bitmap, mode);
    }
}
