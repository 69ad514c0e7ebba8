/*
 * A VideoSource that takes one nullable callback, a Kotlin no-argument function returning Unit.
 */
package app.gl.hook;

import app.video.source.VideoSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public interface FrameCallbackHost extends VideoSource {
    void setCallback(@Nullable Function0<Unit> action);
}
