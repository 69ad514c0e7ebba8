/*
 * Callback handed to FrameQueue.consume: it releases the given frame's codec output buffer with
 * rendering on, so that frame is sent to the decoder's surface, and then returns Unit.
 */
package app.gl.target;

import android.media.MediaCodec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FrameReleaser extends Lambda implements Function1 {
    public final VideoDecoder decoder;

    public FrameReleaser(VideoDecoder decoder) {
        super(1);
        this.decoder = decoder;
    }

    @Override
    public Object invoke(Object o) {
        VideoDecoder.FrameInfo frameInfo = (VideoDecoder.FrameInfo) o;

        MediaCodec codec = this.decoder.getCodec();
        int outputBufferIndex = frameInfo.outputBufferIndex;
        codec.releaseOutputBuffer(outputBufferIndex, true);

        return Unit.INSTANCE;
    }
}
