/*
 * Runs the two video threads of a playback session, both polling and writing public fields of the
 * owning PlaybackEngine. The feeding loop moves samples from the controller's secondaryTrack into
 * the video codec's input buffers until the track runs out or feeding is cleared. The rendering
 * loop dequeues decoded frames and releases each one shown or dropped, depending on how far its
 * timestamp is from the engine's position clock. Both loops idle while paused or once the
 * controller is finished, raising audioWaiting or videoWaiting so that flushAudio can tell they
 * are idle. A codec IllegalStateException goes to reportCodecError, which marks the controller
 * finished.
 */
package app.player;

import android.media.MediaCodec;
import android.media.MediaExtractor;

import java.nio.ByteBuffer;

// Mode 0 feeds the video decoder, any other mode renders its output in sync with the audio clock
public final class CodecWorker implements Runnable {
    /**
     * Selects the loop: 0 is the input feeder, 1 and every other value the output renderer.
     */
    public final int mode;
    /**
     * Engine whose flags, codec and clock both loops read; fixed at construction.
     */
    public final PlaybackEngine owner;

    public CodecWorker(PlaybackEngine owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                PlaybackEngine p = owner;
                p.endOfStream = false;
                // Priority 6 is one above Thread.NORM_PRIORITY (5), so the decoding threads rank
                // slightly above default threads.
                Thread.currentThread().setPriority(6);
                // The loop ends when stopPlayback clears feeding, after the end-of-stream buffer
                // is queued, or when there is no codec.
                while (p.feeding) {
                    if (p.paused) {
                        // flushAudio waits for this flag before flushing, so it tells flushAudio
                        // that the feeder is idle.
                        p.audioWaiting = true;
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        continue;
                    }
                    p.audioWaiting = false;
                    PlaybackEngine2 controller = p.controller;
                    // After a codec error the thread idles here instead of exiting, so
                    // stopPlayback still has to clear feeding for its join to return.
                    if (controller.finished) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        continue;
                    }
                    // startPlayback sets videoReady only after the codec has started, so until
                    // then this polls every 100 ms; interrupts are ignored here, while the other
                    // sleeps rethrow them.
                    if (!p.videoReady) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            // intentional no-op
                        }
                        continue;
                    }
                    MediaCodec codec = p.videoCodec;
                    if (codec != null) {
                        int bufIdx = -1;
                        try {
                            // Blocks for up to one second (the timeout is in microseconds) for a
                            // free input buffer; a negative index means none came free in time.
                            bufIdx = codec.dequeueInputBuffer(1000000L);
                        } catch (IllegalStateException e) {
                            PlaybackEngine.reportCodecError(p);
                        }
                        if (bufIdx >= 0) {
                            ByteBuffer inputBuffer = p.videoCodec.getInputBuffer(bufIdx);
                            int size;
                            long pts;
                            // A negative size is treated as the end of the track: pts becomes 0
                            // and Math.max clamps the queued length to 0.
                            size = controller.secondaryTrack.readSampleData(inputBuffer);
                            if (size < 0) {
                                pts = 0L;
                            } else {
                                pts = controller.secondaryTrack.getSampleTimeUs();
                            }
                            try {
                                // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM, sent while
                                // endOfStream is set or once the track has no more samples.
                                // endOfStream is cleared at the start of run.
                                p.videoCodec.queueInputBuffer(bufIdx, 0, Math.max(size, 0), pts, (p.endOfStream || size < 0) ? 4 : 0);
                            } catch (IllegalStateException e) {
                                PlaybackEngine.reportCodecError(p);
                            }
                            if (size < 0) {
                                // Nothing more is queued after the end of stream.
                                break;
                            }

                            AdtsMediaSource track = controller.secondaryTrack;
                            // The extractor is stepped to the next sample only when neither the
                            // frame cache nor an ADTS stream is in use; in those two cases it is
                            // not advanced here.
                            if (!track.useFrameCache && !track.isAdtsStream) {
                                if (track.extractor != null) {
                                    MediaExtractor extractor = track.extractor;
                                    extractor.advance();
                                }
                            }
                            // Only a size of exactly 0 reaches this point, because negatives broke
                            // out above; an empty sample backs off 100 ms before the next read.
                            if (size <= 0) {
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        } else {
                            try {
                                // No input buffer came free within the timeout, or the dequeue
                                // failed, so the loop retries after a short pause.
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    } else {
                        // Without a codec the session cannot decode video, so the error is
                        // reported once and this thread ends.
                        PlaybackEngine.reportCodecError(p);
                        break;
                    }
                }
                return;
            }
            case 1:
            default: {
                int videoStatus;
                long lastKeyFrameTime;
                long posUs;
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                PlaybackEngine p = owner;
                // Resets the engine's frame counter for this session; this loop never increments
                // it.
                p.frameCounter = 0;
                Thread.currentThread().setPriority(6);
                // Holds the reference position at which a late frame was last rendered; starting
                // at 0 lets the first late frame render once the reference passes 1,000,000 µs.
                lastKeyFrameTime = 0L;
                // Runs until stopPlayback clears playing.
                while (p.playing) {
                    if (p.paused) {
                        // flushAudio reads this as the renderer's idle signal.
                        p.videoWaiting = true;
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        continue;
                    }
                    p.videoWaiting = false;
                    boolean shouldWait = p.controller.finished;
                    if (shouldWait) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        continue;
                    }

                    MediaCodec codec = p.videoCodec;
                    // Polls until startPlayback has a started codec; interrupts are ignored here.
                    if (!p.videoReady || codec == null) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            // no-op
                        }
                        continue;
                    }

                    try {
                        // Waits at most 250 microseconds for a decoded frame, so the pause and
                        // stop flags are checked again almost at once.
                        videoStatus = codec.dequeueOutputBuffer(bufferInfo, 250L);
                    } catch (IllegalStateException e) {
                        PlaybackEngine.reportCodecError(p);
                        videoStatus = -1;
                    }
                    if (videoStatus >= 0) {
                        long framePts = bufferInfo.presentationTimeUs;
                        long audioPos = PlaybackEngine.computePosition(p);
                        // Prefers the engine's clock; when computePosition returns -1 it falls
                        // back to the controller's static positionUs, which seekTo sets.
                        long referencePos = (audioPos >= 0L) ? audioPos : PlaybackEngine2.positionUs;
                        // Time until the frame is due, in milliseconds, with a fixed lead
                        long waitNs = ((framePts - referencePos) / 1000L) + 166L;
                        // A negative value means the frame is more than 166 ms behind; for
                        // example, framePts 5,000,000 and reference 5,300,000 give -300,000 / 1000
                        // + 166 = -134.
                        if (waitNs < 0L) {
                            // Late frames are still shown at most once per second
                            if (1000000L + lastKeyFrameTime < referencePos) {
                                try {
                                    p.videoCodec.releaseOutputBuffer(videoStatus, true);
                                    // Later frames that arrive late are dropped until the
                                    // reference moves one more second past this point.
                                    lastKeyFrameTime = referencePos;
                                } catch (IllegalStateException e) {
                                    // no-op
                                }
                                continue;
                            }

                            try {
                                // Releasing with render set to false hands the buffer back to the
                                // codec without showing it.
                                p.videoCodec.releaseOutputBuffer(videoStatus, false);
                            } catch (IllegalStateException e) {
                                // no-op
                            }
                            continue;
                        }

                        // A frame due in more than 20 ms and up to 1 s is waited for in naps of
                        // 100 ms or 10 ms, with the wait recomputed from the live clock after each
                        // nap. A frame 0 to 20 ms ahead is shown at once. A frame more than 1 s
                        // ahead skips the wait and is dropped below.
                        while (waitNs > 20L && waitNs <= 1000L) {
                            try {
                                if (waitNs > 100L) {
                                    Thread.sleep(100L);
                                } else {
                                    Thread.sleep(10L);
                                }
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            posUs = PlaybackEngine.computePosition(p);
                            if (posUs < 0L) {
                                // The clock is unset, so the wait stops and the last computed wait
                                // decides.
                                break;
                            }
                            waitNs = ((framePts - posUs) / 1000L) + 166L;
                            // The wait ends early if the frame has become late or playback was
                            // paused or stopped; a paused or stopped engine then drops the frame
                            // below.
                            if (waitNs < 0L || p.paused || !p.playing) {
                                break;
                            }
                        }

                        // Renders only within 1 s, while playing, not paused and with video
                        // enabled; a frame that turned late during the wait (negative) still
                        // renders here.
                        if (waitNs <= 1000L && !p.paused && p.playing && p.hasVideo) {
                            try {
                                p.videoCodec.releaseOutputBuffer(videoStatus, true);
                            } catch (IllegalStateException e) {
                                // no-op
                            }
                        } else {
                            try {
                                p.videoCodec.releaseOutputBuffer(videoStatus, false);
                            } catch (IllegalStateException e) {
                                // no-op
                            }
                        }
                        continue;
                    }

                    // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED and -2 is
                    // INFO_OUTPUT_FORMAT_CHANGED; -1, from a timeout or a caught error, simply
                    // loops again.
                    if (videoStatus != -3) {
                        if (videoStatus == -2) {
                            p.videoCodec.getOutputFormat();
                        }
                    }
                }
                return;
            }
        }
    }
}
