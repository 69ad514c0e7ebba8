/*
 * Declares a readiness check, a release call and createInput, which builds a RingFrameBuffer from
 * a creator mapping a String and an Integer to a FrameSource.
 */
package app.video.source;

import app.gl.target.FrameSource;
import app.gl.target.RingFrameBuffer;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface VideoSource {
    boolean isReady();

    @NotNull
    RingFrameBuffer createInput(@NotNull Function2<? super String, ? super Integer, ? extends FrameSource> srcCreator);

    void release();
}
