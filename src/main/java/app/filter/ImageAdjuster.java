package app.filter;

import android.graphics.Bitmap;

import app.core.action.FilterProcessor;
import app.filter.adjust.api.CompositeFilter;
import app.filter.adjust.api.FilterPipeline;
import app.filter.adjust.api.ShaderProgram;
import app.filter.adjust.holder.AdjustHolder;
import app.filter.adjust.holder.BlurChange;
import app.filter.adjust.holder.BrightnessChange;
import app.filter.adjust.holder.ClarityChange;
import app.filter.adjust.holder.ContrastChange;
import app.filter.adjust.holder.ExposureChange;
import app.filter.adjust.holder.FadeChange;
import app.filter.adjust.holder.FilterSession;
import app.filter.adjust.holder.GrainChange;
import app.filter.adjust.holder.HighlightsChange;
import app.filter.adjust.holder.HueChange;
import app.filter.adjust.holder.InvertedChange;
import app.filter.adjust.holder.SaturationChange;
import app.filter.adjust.holder.SetLongValueAction;
import app.filter.adjust.holder.SetRateAction;
import app.filter.adjust.holder.SetStrengthAction;
import app.filter.adjust.holder.SetValueAction;
import app.filter.adjust.holder.ShadowsChange;
import app.filter.adjust.holder.SharpenChange;
import app.filter.adjust.holder.TintChange;
import app.filter.adjust.holder.VibranceChange;
import app.filter.adjust.holder.VignetteChange;
import app.filter.adjust.holder.WarmthChange;
import app.gl.target.SizeSpec;
import app.image.render.GradientRenderer;
import app.image.render.GradientTarget;
import app.task.Cancellable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageAdjuster implements ShaderProgram, GradientTarget {
    public final AdjustHolder adjustHolder;
    public final FilterProcessor filter;
    public final FilterSession graphSettingHolder;
    public Cancellable listener;

    public ImageAdjuster(@NotNull AdjustHolder adjustHolder, @NotNull FilterSession filterSession, boolean composite, boolean pipeline, float timeStep, @Nullable Cancellable listener) {
        this.adjustHolder = adjustHolder;
        this.graphSettingHolder = filterSession;
        this.listener = listener;
        if (listener != null) {
            listener.cancel();
        }
        CompositeFilter compositeFilter = composite ? new CompositeFilter() : null;
        FilterPipeline filterPipeline = pipeline ? new FilterPipeline() : null;
        this.filter = new FilterProcessor(null, compositeFilter, filterPipeline, new SizeSpec(), new GradientRenderer(), timeStep, null);
        adjustHolder.processor = this.filter;
        adjustHolder.observer = null;
        adjustHolder.dispatcher = PresetAction.DEFAULT;
        adjustHolder.applyAll();
        filterSession.processor = this.filter;
        filterSession.dispatcher = PresetAction.ALTERNATE;
        filterSession.applyAll();
    }

    @Override
    public float getHighlights() {
        return this.adjustHolder.highlights;
    }

    @Override
    public float getContrast() {
        return this.adjustHolder.contrast;
    }

    @Override
    public float getFade() {
        return this.adjustHolder.fade;
    }

    @Override
    @Nullable
    public Bitmap getMask() {
        AdjustHolder adjustHolder = this.adjustHolder;
        Objects.requireNonNull(adjustHolder);
        return null;
    }

    @Override
    public void setWarmth(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.warmth = f;
        holder.post(new WarmthChange(holder, f));
    }

    @Override
    public void setBlur(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.blur = f;
        holder.post(new BlurChange(holder, f));
    }

    @Override
    public void setInverted(boolean inverted) {
        AdjustHolder holder = this.adjustHolder;
        holder.inverted = inverted;
        holder.post(new InvertedChange(holder, inverted));
    }

    @Override
    public void setFade(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.fade = f;
        holder.post(new FadeChange(holder, f));
    }

    @Override
    public float getSharpen() {
        return this.adjustHolder.sharpen;
    }

    @Override
    public void setSharpen(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.sharpen = f;
        holder.post(new SharpenChange(holder, f));
    }

    @Override
    public float getBrightness() {
        return this.adjustHolder.brightness;
    }

    @Override
    public float getWarmth() {
        return this.adjustHolder.warmth;
    }

    @Override
    public float getExposure() {
        return this.adjustHolder.exposure;
    }

    @Override
    public float getSaturation() {
        return this.adjustHolder.saturation;
    }

    @Override
    public void setTint(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.tint = f;
        holder.post(new TintChange(holder, f));
    }

    @Override
    public float getVibrance() {
        return this.adjustHolder.vibrance;
    }

    @Override
    public float getClarity() {
        return this.adjustHolder.clarity;
    }

    @Override
    public float getBlur() {
        return this.adjustHolder.blur;
    }

    @Override
    public float getShadows() {
        return this.adjustHolder.shadows;
    }

    @Override
    public float getVignette() {
        return this.adjustHolder.vignette;
    }

    @Override
    public void setExposure(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.exposure = f;
        holder.post(new ExposureChange(holder, f));
    }

    @Override
    public boolean isInverted() {
        return this.adjustHolder.inverted;
    }

    @Override
    public void setContrast(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.contrast = f;
        holder.post(new ContrastChange(holder, f));
    }

    @Override
    public void setRotation(float f) {
        FilterSession session = this.graphSettingHolder;
        session.rate = f;
        session.post(new SetRateAction(session, f));
    }

    @Override
    public void setOpacity(float f) {
        FilterSession session = this.graphSettingHolder;
        session.strength = f;
        session.post(new SetStrengthAction(session, f));
    }

    @Override
    public void setScaleFactor(float f) {
        FilterSession session = this.graphSettingHolder;
        session.value = f;
        session.post(new SetValueAction(session, f));
    }

    @Override
    public float getTint() {
        return this.adjustHolder.tint;
    }

    @Override
    public void setSaturation(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.saturation = f;
        holder.post(new SaturationChange(holder, f));
    }

    @Override
    public void setTime(long time) {
        FilterSession session = this.graphSettingHolder;
        session.longValue = time;
        session.post(new SetLongValueAction(session, time));
    }

    @Override
    public void setClarity(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.clarity = f;
        holder.post(new ClarityChange(holder, f));
    }

    @Override
    public void setVignette(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.vignette = f;
        holder.post(new VignetteChange(holder, f));
    }

    @Override
    public void setGrain(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.grain = f;
        holder.post(new GrainChange(holder, f));
    }

    @Override
    public void setVibrance(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.vibrance = f;
        holder.post(new VibranceChange(holder, f));
    }

    @Override
    public void setHue(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.hue = f;
        holder.post(new HueChange(holder, f));
    }

    @Override
    public void setBrightness(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.brightness = f;
        holder.post(new BrightnessChange(holder, f));
    }

    @Override
    public void setHighlights(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.highlights = f;
        holder.post(new HighlightsChange(holder, f));
    }

    @Override
    public float getHue() {
        return this.adjustHolder.hue;
    }

    @Override
    public void setShadows(float f) {
        AdjustHolder holder = this.adjustHolder;
        holder.shadows = f;
        holder.post(new ShadowsChange(holder, f));
    }

    @Override
    public float getGrain() {
        return this.adjustHolder.grain;
    }

    @Override
    public void setTranslation(float f, float f2) {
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
        this.adjustHolder.setMask(bitmap);
    }

    @Override
    public void setSolidColor(int color) {
        this.graphSettingHolder.setSolidColor(color);
    }
}
