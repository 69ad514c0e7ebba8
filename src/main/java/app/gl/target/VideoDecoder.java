/*
 * Decodes the first video track of a file into a Surface on a background thread, and loops from
 * the start whenever the file runs out. start2 opens the file with MediaExtractor, configures a
 * MediaCodec to render onto the surface and starts DecodeThread. That thread alternately feeds
 * samples into the codec and pulls decoded output buffers. Each output buffer is wrapped in a
 * FrameInfo and handed over through the single-slot FrameQueue, so decoding stalls until a
 * consumer takes the frame and releases its buffer. stop2 clears running and closes the queue; the
 * thread then stops and frees the codec and extractor.
 */
package app.gl.target;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoDecoder {
    public final String path;
    public final Surface surface;
    public final MediaExtractor extractor;
    public MediaCodec codec;
    public final FrameQueue frameQueue;
    public final MediaCodec.BufferInfo bufferInfo;
    public boolean running;
    public int width;
    public int height;
    public int frameIndex;

    /**
     * Throws NullPointerException until start2 has created the codec.
     */
    public final MediaCodec getCodec() {
        MediaCodec current = this.codec;
        if (current == null) {
            throw new NullPointerException();
        }

        return current;
    }

    public final void stop2() {
        this.running = false;
        // Closing wakes a thread waiting in consume or offer; both then return without touching
        // pending.
        FrameQueue queue = this.frameQueue;
        synchronized(queue.lock) {
            queue.closed = true;
            queue.lock.notify();
        }
    }

    public static final void start2(VideoDecoder decoder) throws IOException {
        // A released or otherwise invalid surface aborts startup with a RuntimeException before
        // the file is opened.
        if (!decoder.surface.isValid()) {
            throw new RuntimeException("surface is invalid");
        } else {
            decoder.extractor.setDataSource(decoder.path);
            MediaExtractor extractor = decoder.extractor;
            int trackCount = extractor.getTrackCount();
            int trackIndex = 0;

            int videoTrackIndex;
            // Linear scan for the first track whose mime starts with video/, case-sensitive; the
            // result is -1 when no track matches, for example in an audio-only file.
            while(true) {
                if (trackIndex >= trackCount) {
                    videoTrackIndex = -1;
                    break;
                }

                String mime = extractor.getTrackFormat(trackIndex).getString("mime");
                if (kotlin.text.StringsKt.startsWith(mime, "video/", false)) {
                    videoTrackIndex = trackIndex;
                    break;
                }

                ++trackIndex;
            }

            if (videoTrackIndex < 0) {
                throw new RuntimeException("videoTrackIndex is " + videoTrackIndex);
            } else {
                decoder.extractor.selectTrack(videoTrackIndex);
                MediaFormat format = decoder.extractor.getTrackFormat(videoTrackIndex);
                if (format == null) {
                    throw new RuntimeException("track is null");
                } else {
                    decoder.width = format.getInteger("width");
                    decoder.height = format.getInteger("height");
                    MediaCodec mediaCodec = MediaCodec.createDecoderByType(format.getString("mime"));
                    // Passing the surface sends decoded frames to it instead of to readable
                    // buffers; a frame shows up only when its buffer is released with render set
                    // to true.
                    mediaCodec.configure(format, decoder.surface, null, 0);
                    decoder.codec = mediaCodec;
                    decoder.getCodec().start();
                    decoder.running = true;
                    (decoder.new DecodeThread()).start();
                }
            }
        }
    }

    public VideoDecoder(String path, Surface surface) {
        super();
        this.path = path;
        this.surface = surface;
        this.extractor = new MediaExtractor();
        this.frameQueue = new FrameQueue();
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    public final class DecodeThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Set by start2 before this thread starts, so a stop2 called early is not
            // overwritten.

            while (VideoDecoder.this.running) {
                try {
                    // Each wait for a codec buffer is capped at one second (the timeout is in
                    // microseconds), so an idle codec does not hold the loop longer than that.
                    int inputIndex = VideoDecoder.this.getCodec().dequeueInputBuffer(1000000L);
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = VideoDecoder.this.getCodec().getInputBuffers()[inputIndex];
                        ByteBuffer buffer = inputBuffer;
                        // Returns the sample size in bytes, or a negative value once the extractor
                        // has no samples left.
                        int len = VideoDecoder.this.extractor.readSampleData(buffer, 0);
                        if (len < 0) {
                            // end of the stream reached: start over from the beginning
                            VideoDecoder.this.extractor.seekTo(0L, 1);
                            buffer.clear();
                            // After the seek the sample time restarts too, so the codec sees
                            // timestamps jump back to the start on each loop.
                            len = VideoDecoder.this.extractor.readSampleData(buffer, 0);
                        }

                        VideoDecoder.this.getCodec().queueInputBuffer(inputIndex, 0, len, VideoDecoder.this.extractor.getSampleTime(), 0);
                        VideoDecoder.this.extractor.advance();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only IllegalStateException ends decoding; other exceptions are printed and
                    // the loop tries again on its next pass.
                    if (e instanceof IllegalStateException) {
                        VideoDecoder.this.stop2();
                    }
                }

                try {
                    int outIndex = VideoDecoder.this.getCodec().dequeueOutputBuffer(VideoDecoder.this.bufferInfo, 1000000L);
                    if (outIndex >= 0) {
                        // frameIndex numbers the offered frames from 0 upward; negative results,
                        // such as try-again or format-change codes, produce no frame.
                        VideoDecoder.FrameInfo frameInfo = new VideoDecoder.FrameInfo(outIndex, VideoDecoder.this.bufferInfo.presentationTimeUs, VideoDecoder.this.frameIndex);
                        // Blocks while the previous frame is still pending, so at most one frame
                        // ever waits in the queue.
                        VideoDecoder.this.frameQueue.offer(frameInfo);
                        ++VideoDecoder.this.frameIndex;
                    }

                    if ((VideoDecoder.this.bufferInfo.flags & 4) != 0) {
                        Log.v("VideoDecoder", "buffer stream end");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e instanceof IllegalStateException) {
                        VideoDecoder.this.stop2();
                    }
                }
            }

            // Runs on this thread once running is false, so the codec and extractor are freed here
            // and not by stop2.
            VideoDecoder.this.getCodec().stop();
            VideoDecoder.this.getCodec().release();
            VideoDecoder.this.extractor.release();
        }

    }

    /**
     * Single-slot hand-off of decoded frames from the decode thread to the consumer.
     */
    public static final class FrameQueue {
        public final Object lock;
        /**
         * Holds at most one frame, with null meaning empty; it is read and written only while
         * holding lock.
         */
        public VideoDecoder.FrameInfo pending;
        /**
         * Once true it is never reset, and from then on both consume and offer return without
         * waiting.
         */
        public boolean closed;

        public final void consume(@NotNull Function1<? super VideoDecoder.FrameInfo, Unit> block) throws InterruptedException {
            synchronized(this.lock) {
                VideoDecoder.FrameInfo frameInfo;
                while (true) {
                    frameInfo = this.pending;
                    // Waits until a frame is present or the queue closes; a closed queue that
                    // still holds a frame skips the callback.
                    if (frameInfo != null || this.closed) {
                        break;
                    }
                    this.lock.wait();
                }

                if (!this.closed) {
                    block.invoke(frameInfo);
                    // The slot is emptied only after the callback has run; the notify below then
                    // wakes an offer that is waiting for space.
                    this.pending = null;
                }

                this.lock.notify();
            }
        }

        public final void offer(@NotNull VideoDecoder.FrameInfo content) throws InterruptedException {
            synchronized(this.lock) {
                // Waits for the consumer to empty the slot; a frame offered after closing is
                // discarded.
                while (this.pending != null && !this.closed) {
                    this.lock.wait();
                }

                if (!this.closed) {
                    this.pending = content;
                }

                this.lock.notify();
            }
        }

        public FrameQueue() {
            super();
            this.lock = new Object();
        }
    }

    public static final class FrameInfo {
        public final int outputBufferIndex;
        public final long presentationTimeUs;
        public final int frameIndex;

        @Override
        public int hashCode() {
            // Combines the three fields with multiplier 31 and folds the long by xoring its
            // halves; for example, index 2, time 0 and frame 5 give (2*31+0)*31+5 = 1927.
            int result = ((this.outputBufferIndex * 31 + (int) (this.presentationTimeUs ^ (this.presentationTimeUs >>> 32))) * 31
                    + this.frameIndex);
            return result;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof VideoDecoder.FrameInfo) {
                    VideoDecoder.FrameInfo info = (VideoDecoder.FrameInfo)other;
                    if (this.outputBufferIndex == info.outputBufferIndex && this.presentationTimeUs == info.presentationTimeUs && this.frameIndex == info.frameIndex) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        @NotNull
        public String toString() {
            return "FrameInfo(outputBufferIndex=" + this.outputBufferIndex + ", presentationTimeUs=" + this.presentationTimeUs + ", frameIndex=" + this.frameIndex + ")";
        }

        public FrameInfo(int outputBufferIndex, long presentationTimeUs, int frameIndex) {
            super();
            this.outputBufferIndex = outputBufferIndex;
            this.presentationTimeUs = presentationTimeUs;
            this.frameIndex = frameIndex;
        }
    }
}
