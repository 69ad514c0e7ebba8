/*
 * Adds pin opacity and an optional pin image source to GradientSink.
 */
package app.image.render;

import app.media.ImageSource;

import org.jetbrains.annotations.Nullable;

public interface PinSink extends GradientSink {

    void setPinOpacity(float amount);

    void setPinSource(@Nullable ImageSource source, float pinOpacity);

}
