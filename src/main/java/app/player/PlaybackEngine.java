/*
 * Owns the audio and video decoders and the worker threads of one playback session, and keeps the
 * media clock that the workers and the controller read. startPlayback stops any running session
 * and creates the codecs from the stored formats and MIME types. It then starts an input and an
 * output thread and, for video files, two CodecWorker threads. stopPlayback drains the workers
 * through flushAudio, clears their loop flags, joins every thread and releases the codecs and
 * SoundTouch. The clock is mediaTimeBase plus the wall time since nanoStart, scaled by
 * playbackRate, and setRate and setSpeed rebase it so a speed change does not make the position
 * jump.
 */
package app.player;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.PlaybackParams;

import com.google.android.gms.internal.ads.Tk;
import com.google.android.gms.internal.ads.Um;

import java.nio.ByteBuffer;
import java.util.Objects;

import net.surina.soundtouch.SoundTouch;

import app.explorer.MediaItem;
import app.dialog.SettingsManager;

public final class PlaybackEngine {

    public MediaCodec audioCodec;
    public MediaCodec videoCodec;
    public Thread inputThread;
    public Thread outputThread;
    public Thread videoInputThread;
    public Thread videoOutputThread;
    /**
     * running and active are raised in startPlayback and cleared in stopPlayback along with
     * feeding and playing; this class never reads them.
     */
    public boolean running;
    public boolean active;
    public MediaFormat audioFormat;
    public MediaFormat videoFormat;
    public String audioMime;
    public String videoMime;
    public AudioTrack audioTrack;
    /**
     * Loop condition of the video input CodecWorker; stopPlayback clears it before joining.
     */
    public boolean feeding;
    /**
     * Loop condition of the video output CodecWorker; it is cleared together with feeding.
     */
    public boolean playing;
    /**
     * While this is set, the video workers sleep and raise audioWaiting or videoWaiting instead of
     * decoding.
     */
    public boolean paused;
    public boolean seeking;
    /**
     * flushAudio takes audioEof as inputThread's idle signal and videoEof as outputThread's.
     */
    public boolean audioEof;
    public boolean videoEof;
    /**
     * The video input CodecWorker raises audioWaiting and the video output CodecWorker raises
     * videoWaiting while paused.
     */
    public boolean audioWaiting;
    public boolean videoWaiting;
    public boolean speedDirty;
    public int frameCounter;
    public int pendingSeeks;
    public int retryCount;
    public int sampleRateHz;
    public final PlaybackEngine2 controller;
    public int sessionId;
    public boolean flushPending;
    public boolean endOfStream;
    public boolean hasVideo;
    public boolean videoReady;
    /**
     * nanoStart (System.nanoTime at the last rebase) and mediaTimeBase (media microseconds at that
     * moment) form the clock read by computePosition; a negative value in either makes it return
     * -1.
     */
    public long nanoStart;
    public long mediaTimeBase;
    public long positionOffset;
    /**
     * The rate the clock advances at, and the rate that applyPendingRate restores after a
     * temporary setSpeed.
     */
    public float playbackRate;
    public float volume;
    public byte[] scratchBuffer;
    public int bufferIndex;
    public ByteBuffer pendingBuffer;

    /**
     * Fast forward: while set, the output runs at speed 1.0 and the input worker skips ahead, so
     * the position moves about 20 times as fast. fastForwardStep, fastForwardCount and
     * fastForwardTarget are the input worker's skip state (step in frames, frames since the last
     * skip, and the target time in microseconds once a skip is chosen).
     */
    public boolean fastForward;
    public int fastForwardStep;
    public int fastForwardCount;
    public Long fastForwardTarget;

    /** The output worker of the running session; it keeps the position clock. */
    public Um clock;

    /**
     * Starts with the flags of a running session but with no threads or codecs, so stopPlayback
     * returns early until startPlayback has created the input and output threads.
     */
    public PlaybackEngine(final PlaybackEngine2 controller) {
        this.controller = controller;
        this.running = true;
        this.active = true;
        this.audioTrack = null;
        this.feeding = true;
        this.playing = true;
        this.paused = false;
        this.seeking = false;
        this.audioEof = false;
        this.videoEof = false;
        this.audioWaiting = false;
        this.videoWaiting = false;
        this.speedDirty = false;
        this.frameCounter = 1;
        this.sampleRateHz = 48000;
        this.flushPending = false;
        this.endOfStream = false;
        this.hasVideo = false;
        this.videoReady = false;
        this.nanoStart = 0L;
        this.mediaTimeBase = 0L;
        this.positionOffset = 0L;
        this.playbackRate = 1.0f;
        this.scratchBuffer = null;
        this.bufferIndex = 0;
        this.pendingBuffer = null;
        this.volume = 0.0f;
    }

    // Media position in microseconds scaled by the playback rate, or -1 when the clock is not set
    public static long computePosition(final PlaybackEngine instance) {
        long mediaPositionUs = -1L;
        if (instance.mediaTimeBase >= 0L && instance.nanoStart >= 0L) {
            final long elapsedNs = System.nanoTime() - instance.nanoStart;
            // Elapsed time is cut to microseconds before scaling; for example, a base of 2,000,000
            // µs and 1,500,000,000 ns elapsed at rate 2.0 give 2,000,000 + 1,500,000 × 2 =
            // 5,000,000 µs.
            mediaPositionUs = instance.mediaTimeBase + (long)(elapsedNs / 1000L * instance.playbackRate);
        }
        return mediaPositionUs;
    }

    /**
     * Moves both tracks to ms milliseconds. If the AudioTrack is playing, the session is stopped
     * first and started again at the new position afterwards.
     */
    public static void seekTo(final PlaybackEngine instance, long ms) {
        boolean wasPlaying = false;
        final PlaybackEngine2 controller = instance.controller;
        if (controller.primaryTrack != null) {
            AudioTrack audioTrack = instance.audioTrack;
            if (audioTrack != null) {
                final int state = audioTrack.getPlayState();
                if (state == AudioTrack.PLAYSTATE_PLAYING) {
                    wasPlaying = true;
                    instance.stopPlayback();
                }
                // The tracks seek in microseconds, so 90 s arrives as 90,000 and becomes
                // 90,000,000.
                final long targetPosition = ms * 1000L;
                try {
                    // The video renderer falls back to this shared position while the engine clock
                    // is unset.
                    PlaybackEngine2.positionUs = targetPosition;
                    // Exceptions from either seek are swallowed so that the restart below still
                    // runs.
                    controller.primaryTrack.seekTo(1, targetPosition);
                    if (controller.secondaryTrack != null) {
                        controller.secondaryTrack.seekTo(0, targetPosition);
                    }
                } catch (Exception e) {
                }
                controller.handler.removeMessages(300);
                // state was read before stopPlayback, so it still holds the state from before the
                // seek; restartDecoder aligns the secondary track with the primary and starts a
                // fresh session.
                if (state == AudioTrack.PLAYSTATE_PLAYING) {
                    instance.paused = false;
                    if (wasPlaying) {
                        instance.restartDecoder();
                    }
                }
            } else {
                // With no AudioTrack there is no session to stop; only the tracks and positionUs
                // move, and exceptions from these seeks reach the caller.
                final long targetPosition = ms * 1000L;
                PlaybackEngine2.positionUs = targetPosition;
                controller.primaryTrack.seekTo(1, targetPosition);
                if (controller.secondaryTrack != null) {
                    controller.secondaryTrack.seekTo(0, targetPosition);
                }
            }
        }
    }

    /**
     * Marks the controller finished and posts message 101; once finished is set, later calls post
     * nothing.
     */
    public static void reportCodecError(final PlaybackEngine instance) {
        final PlaybackEngine2 controller = instance.controller;
        if (!controller.finished) {
            controller.finished = true;
            controller.postMessage(101);
        }
    }

    /**
     * Uses SoundTouch's tempo when a processor exists and otherwise the AudioTrack's
     * PlaybackParams. It returns false only when the PlaybackParams call throws, and true when
     * neither is present.
     */
    public boolean applyPlaybackSpeed(final float speed) {
        final SoundTouch soundTouch = this.controller.soundTouch;
        if (soundTouch != null) {
            soundTouch.setTempo(speed);
        } else if (this.audioTrack != null) {
            try {
                final PlaybackParams params = new PlaybackParams();
                // Mode 2 is PlaybackParams.AUDIO_FALLBACK_MODE_FAIL, so an unsupported speed
                // throws into the catch; the resulting false makes setRate rebuild the session.
                params.setAudioFallbackMode(2);
                params.setSpeed(speed);
                this.audioTrack.setPlaybackParams(params);
            } catch (Exception e) {
                e.toString();
                return false;
            }
        }
        return true;
    }

    public boolean isPlaying() {
        if (this.audioTrack == null) {
            return false;
        }
        return this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void startPlayback(final MediaItem file) {
        // Stops and joins any earlier session; before the first session this returns at once
        // because no threads exist.
        this.stopPlayback();

        // The rate is unchanged, so the clock is not rebased; this call pushes playbackRate to the
        // audio path again and clears scratchBuffer.
        this.setRate(this.playbackRate);
        this.running = true;
        this.active = true;
        this.feeding = true;
        this.playing = true;
        this.videoInputThread = null;
        this.videoOutputThread = null;

        final PlaybackEngine2 controller = this.controller;
        // Clears the codec-error mark of the earlier session so the workers do not idle at once.
        controller.finished = false;

        this.audioCodec = null;
        this.videoCodec = null;
        this.videoReady = false;

        // Video is decoded only when SettingsManager.loaded is set and the file's MIME type starts
        // with video/.
        this.hasVideo = SettingsManager.loaded;
        if (!file.getMimeType().startsWith("video/")) {
            this.hasVideo = false;
        }

        if (controller.primaryTrack != null) {
            try {
                // Setup failures are swallowed, and the threads below are started anyway.
                this.audioCodec = MediaCodec.createDecoderByType(this.audioMime);
                this.audioCodec.configure(this.audioFormat, null, null, 0);
                this.audioCodec.start();
            } catch (Exception e) {
            }
        }

        if (this.videoMime != null && this.hasVideo && controller.secondaryTrack != null) {
            try {
                Objects.toString(SettingsManager.videoSurface);
                this.videoCodec = MediaCodec.createDecoderByType(this.videoMime);
                // Mode 2 is MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING.
                this.videoCodec.setVideoScalingMode(2);
                this.videoCodec.configure(this.videoFormat, SettingsManager.videoSurface, null, 0);
                this.videoCodec.start();
                // Raised only after start succeeds; both video workers poll this flag before they
                // touch the codec.
                this.videoReady = true;
            } catch (Exception e) {
            }
        }

        // Every thread is created before any of them starts, so each one sees the codecs and flags
        // set above.
        this.inputThread = new Thread(new Tk(this, file, 28, false));
        if (this.hasVideo) {
            this.videoInputThread = new Thread(new CodecWorker(this, 0));
        }

        this.outputThread = new Thread(new Um(this, file, 25, false));
        if (this.hasVideo) {
            this.videoOutputThread = new Thread(new CodecWorker(this, 1));
        }

        this.inputThread.start();
        this.outputThread.start();

        if (this.videoInputThread != null) {
            this.videoInputThread.start();
        }
        if (this.videoOutputThread != null) {
            this.videoOutputThread.start();
        }
    }

    /**
     * Aligns the secondary track with the primary's current sample time, drops the video codec and
     * starts a new session on the controller's file; startPlayback stops any session still
     * running.
     */
    public void restartDecoder() {
        final PlaybackEngine2 controller = this.controller;
        final long position = controller.primaryTrack.getSampleTimeUs();
        if (controller.secondaryTrack != null) {
            controller.secondaryTrack.seekTo(0, position);
        }

        if (this.videoCodec != null) {
            // Once the field is null, the stopPlayback inside startPlayback skips the video codec
            // teardown.
            this.videoCodec.release();
            this.videoCodec = null;
        }
        this.startPlayback(controller.file);
    }

    // Pauses the workers and waits until they idle and the audio head stops moving, then flushes the codecs
    public void flushAudio() {
        if (this.audioTrack == null) {
            return;
        }
        if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            // Setting paused makes the workers idle, and the loop below waits until they have.
            this.paused = true;
            int playbackPosition = 0;

            while (true) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    // ignore
                }
                // Each live thread must report idle: inputThread through audioEof, outputThread
                // through videoEof, and the video workers through audioWaiting and videoWaiting. A
                // dead or absent thread counts as idle.
                if (this.inputThread != null && this.inputThread.isAlive() && !this.audioEof) {
                    continue;
                }
                if (this.outputThread != null && this.outputThread.isAlive() && !this.videoEof) {
                    continue;
                }
                if (this.videoInputThread != null && this.videoInputThread.isAlive() && !this.audioWaiting) {
                    continue;
                }
                if (this.videoOutputThread != null && this.videoOutputThread.isAlive() && !this.videoWaiting) {
                    continue;
                }
                if (this.audioTrack == null) {
                    break;
                }
                // The AudioTrack head is then sampled every 10 ms until two readings match;
                // because the first comparison is against 0, a head still at 0 ends the wait on
                // the first check.
                int position = this.audioTrack.getPlaybackHeadPosition();
                if (playbackPosition == position) {
                    break;
                }
                playbackPosition = position;
            }

            try {
                // Flushing happens only after every worker is idle; the video codec is not flushed
                // after a codec error, when the controller is finished.
                this.audioCodec.flush();
            } catch (IllegalStateException e) {
            }
            if (this.videoCodec != null && !this.controller.finished) {
                try {
                    this.videoCodec.flush();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Ends a temporary speed or fast forward set by setSpeed(float) and restores playbackRate
     * through setRate; does nothing when no speed is pending.
     */
    public void applyPendingRate() {
        if (!this.speedDirty) {
            return;
        }
        this.speedDirty = false;
        this.fastForward = false;
        // playbackRate did not change during the temporary speed, so setRate skips the clock
        // rebase here.
        this.setRate(this.playbackRate);
    }

    public void stopPlayback() {
        // Nothing to stop until startPlayback has created both threads.
        if (this.inputThread == null || this.outputThread == null) {
            return;
        }
        // A pending temporary speed is restored first.
        this.applyPendingRate();
        this.seeking = true;
        // A paused session is resumed (track flushed and played) so that flushAudio, which acts
        // only while the AudioTrack is playing, can drain the workers.
        if (this.paused) {
            this.paused = false;
            synchronized (this) {
                if (this.audioTrack != null) {
                    this.audioTrack.flush();
                    this.audioTrack.play();
                }
            }
        }
        this.flushAudio();
        // The workers are unpaused and their loop flags cleared, so each loop exits and the joins
        // below return.
        this.paused = false;
        this.running = false;
        this.active = false;
        this.feeding = false;
        this.playing = false;

        // An interrupt during the joins is printed, and teardown goes on without waiting further.
        try {
            this.inputThread.join();
            this.outputThread.join();
            if (this.videoInputThread != null) {
                this.videoInputThread.join();
            }
            if (this.videoOutputThread != null) {
                this.videoOutputThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.inputThread = null;
        this.outputThread = null;
        this.videoInputThread = null;
        this.videoOutputThread = null;

        if (this.audioCodec != null) {
            try {
                this.audioCodec.stop();
            } catch (IllegalStateException e) {
            }
            try {
                this.audioCodec.release();
            } catch (IllegalStateException e) {
            }
        }
        this.audioCodec = null;

        if (this.videoCodec != null) {
            try {
                // After a codec error the video codec is released without being stopped.
                if (!this.controller.finished) {
                    this.videoCodec.stop();
                }
            } catch (IllegalStateException e) {
            }
            try {
                this.videoCodec.release();
            } catch (IllegalStateException e) {
            }
            this.videoCodec = null;
        }

        final SoundTouch soundTouch = this.controller.soundTouch;
        if (soundTouch != null) {
            // The SoundTouch processor is closed and removed along with the session.
            soundTouch.close();
            this.controller.soundTouch = null;
        }
        this.seeking = false;
    }

    public void setRate(final float rate) {
        final PlaybackEngine2 controller = this.controller;
        // Rebase the media clock so the position stays continuous across the rate change
        if (controller.engine.isPlaying() && this.playbackRate != rate) {
            final long nowNs = System.nanoTime();
            final long deltaNs = nowNs - this.nanoStart;
            // For example, a base of 10,000,000 µs with 4,000,000,000 ns since nanoStart at rate
            // 1.5 adds 6,000,000, so the new base is 16,000,000 µs from now.
            this.mediaTimeBase += (long)(deltaNs / 1000L * this.playbackRate);
            this.nanoStart = nowNs;
        }
        this.playbackRate = rate;
        PlaybackEngine2.speed = rate;
        this.scratchBuffer = null;
        if (this.applyPlaybackSpeed(rate)) {
            return;
        }
        // If the speed could not be applied to a playing AudioTrack, the session is stopped and
        // rebuilt through restartDecoder at the primary track's position.
        if (controller.primaryTrack != null && this.audioTrack != null && this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            this.stopPlayback();
            this.paused = false;
            this.restartDecoder();
        }
    }

    /**
     * Plays at speed without changing playbackRate; the change is pending (speedDirty) until
     * applyPendingRate puts playbackRate back. The media clock is rebased so the position stays
     * continuous.
     */
    public void setSpeed(float speed) {
        if (this.isPlaying()) {
            final long nowNs = System.nanoTime();
            this.mediaTimeBase += (long) ((nowNs - this.nanoStart) / 1000L * this.playbackRate);
            this.nanoStart = nowNs;
        }
        PlaybackEngine2.speed = speed;
        // Stays set during fast forward even at playbackRate, so a later applyPendingRate also
        // clears fastForward.
        this.speedDirty = speed != this.playbackRate || this.fastForward;
        this.applyPlaybackSpeed(speed);
    }

    /**
     * Ends a fast forward or a pending speed: plays at playbackRate again.
     */
    public void setSpeed() {
        // Fast-forward state is cleared before the call so speedDirty depends only on speed, and
        // speedDirty is then cleared outright.
        this.fastForward = false;
        this.fastForwardTarget = null;
        this.setSpeed(this.playbackRate);
        this.speedDirty = false;
    }

    public void stopFastForward() {
        this.setSpeed();
    }
}
