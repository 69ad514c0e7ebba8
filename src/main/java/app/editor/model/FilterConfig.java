/*
 * Groups one filter with its adjustment values, an optional ordering position and an optional
 * intensity. The fields are mutable, so copy is the way to get an independent config for a
 * duplicate.
 */
package app.editor.model;

import com.daldario.nichi.privilege.model.resource.Filter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilterConfig {
    @NotNull
    public Filter filter;
    /**
     * Boxed types let order and intensity be absent, unlike the primitive adjustment floats.
     */
    @Nullable
    public Integer order;
    public float brightness;
    public float contrast;
    public float saturation;
    public float warmth;
    public float tint;
    public float vignette;
    public float grain;
    public float sharpen;
    @Nullable
    public Float intensity;

    public FilterConfig(@NotNull Filter filter, @Nullable Integer order, float brightness, float contrast,
            float saturation, float warmth, float tint, float vignette, float grain, float sharpen,
            @Nullable Float intensity) {
        this.filter = filter;
        this.order = order;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.warmth = warmth;
        this.tint = tint;
        this.vignette = vignette;
        this.grain = grain;
        this.sharpen = sharpen;
        this.intensity = intensity;
    }

    /** A copy with the same filter and values, for a duplicated element. */
    @NotNull
    public FilterConfig copy() {
        // Both configs hold the same Filter reference; only the config's own fields are
        // independent of the original.
        return new FilterConfig(filter, order, brightness, contrast, saturation, warmth, tint, vignette, grain,
                sharpen, intensity);
    }
}
