package com.google.android.gms.internal.ads;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.dialog.SettingsManager;
import app.overlay.AppHelper;
import app.player.PlaybackEngine;
import app.player.PlaybackEngine2;
import history.HistoryDatabase;

/**
 * The audio output worker of one playback session (the app's own code under this shrunk name):
 * takes decoded PCM from the audio codec and writes it to the AudioTrack, which it builds from
 * the codec's output format. It keeps the position clock (PlaybackEngine.mediaTimeBase and
 * nanoStart) and PlaybackEngine2.positionUs, reports the start of output (message 1), chapter
 * changes (401) and the end of the file (2). While the engine is paused it idles and sets
 * videoEof, which flushAudio waits for; resume() wakes it. At normal pace it passes over silent
 * parts (use_silent_skip); while fast forward searches for silence (use_silent_search) it plays a
 * part of each stretch and ends fast forward at the first silent part.
 */
public final class Um implements Runnable {

    /** A gap between the clock and the written audio larger than this rebases the clock. */
    public static final long REBASE_US = 2000000L;

    /** The engine (PlaybackEngine). */
    public final Object t;
    /** The file (MediaItem). */
    public final Object u;
    public final int kind;

    public Um(Object engine, Object file, int kind, boolean unused) {
        this.t = engine;
        this.u = file;
        this.kind = kind;
    }

    /** Wakes the worker after a pause. */
    public synchronized void resume() {
        notifyAll();
    }

    @Override
    public void run() {
        PlaybackEngine p = (PlaybackEngine) t;
        PlaybackEngine2 c = p.controller;
        p.clock = this;
        Thread.currentThread().setPriority(6);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean clockSet = false;
        SettingsManager settings = AppHelper.getSaveData();
        boolean skip = settings.getBoolean("use_silent_skip");
        float skipDb = settings.getFloat("silent_skip_threshold");
        long skipUs = (long) (settings.getFloat("silent_skip_duration") * 1000000L);
        boolean search = settings.getBoolean("use_silent_search");
        float searchDb = settings.getFloat("silent_threshold");
        long searchUs = (long) (settings.getFloat("silent_duration") * 1000000L);
        // Sample times where the current silent stretch began (-1: none), for skip and for search.
        long skipSince = -1L;
        long searchSince = -1L;
        // Set when PCM was dropped: the next written buffer rebases the clock to its sample time.
        boolean rebase = false;
        while (p.active) {
            if (p.paused) {
                p.videoEof = true;
                synchronized (this) {
                    try {
                        wait(10L);
                    } catch (InterruptedException e) {
                        // keep looping
                    }
                }
                clockSet = false;
                continue;
            }
            p.videoEof = false;
            MediaCodec codec = p.audioCodec;
            if (c.finished || codec == null) {
                sleep(10L);
                continue;
            }
            int index;
            try {
                index = codec.dequeueOutputBuffer(info, 10000L);
            } catch (IllegalStateException e) {
                PlaybackEngine.reportCodecError(p);
                continue;
            }
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                prepareTrack(p, c, codec.getOutputFormat());
                continue;
            }
            if (index < 0) {
                continue;
            }
            try {
                if (p.audioTrack == null) {
                    prepareTrack(p, c, codec.getOutputFormat());
                }
                AudioTrack track = p.audioTrack;
                if (info.size > 0 && track != null) {
                    ByteBuffer output = codec.getOutputBuffer(index);
                    byte[] chunk = p.scratchBuffer;
                    if (chunk == null || chunk.length < info.size) {
                        chunk = new byte[info.size];
                        p.scratchBuffer = chunk;
                    }
                    output.position(info.offset);
                    output.get(chunk, 0, info.size);
                    long timeUs = info.presentationTimeUs;
                    boolean fast = p.fastForward;
                    float level = level(chunk, info.size);
                    skipSince = !fast && skip && level < skipDb ? (skipSince < 0L ? timeUs : skipSince) : -1L;
                    searchSince = fast && search && level < searchDb ? (searchSince < 0L ? timeUs : searchSince) : -1L;
                    if (searchSince >= 0L && timeUs - searchSince >= searchUs) {
                        // A silent part is found: fast forward ends and playback goes on from here.
                        p.stopFastForward();
                        c.refresh();
                        fast = false;
                        rebase = true;
                    }
                    // Dropped: silence past the skip duration, and in a searching fast forward all
                    // but the first FF_PLAY_US of each FF_PLAY_US + FF_SKIP_US.
                    boolean drop = skipSince >= 0L && timeUs - skipSince >= skipUs
                            || fast && search && timeUs % (Tk.FF_PLAY_US + Tk.FF_SKIP_US) >= Tk.FF_PLAY_US;
                    if (drop && (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                        rebase = true;
                        codec.releaseOutputBuffer(index, false);
                        continue;
                    }
                    long clockUs = PlaybackEngine.computePosition(p);
                    if (!clockSet || rebase || clockUs < 0L || Math.abs(clockUs - timeUs) > REBASE_US) {
                        p.mediaTimeBase = timeUs;
                        p.nanoStart = System.nanoTime();
                        clockSet = true;
                        rebase = false;
                    }
                    if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING && !p.paused) {
                        track.play();
                    }
                    track.write(chunk, 0, info.size);
                    long positionUs = PlaybackEngine.computePosition(p);
                    if (positionUs >= 0L) {
                        PlaybackEngine2.positionUs = positionUs;
                        checkChapter(c, positionUs);
                    }
                    if (!c.started) {
                        c.started = true;
                        c.handler.sendEmptyMessage(1);
                    }
                }
                codec.releaseOutputBuffer(index, false);
            } catch (IllegalStateException e) {
                PlaybackEngine.reportCodecError(p);
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                endOfFile(p, c);
                break;
            }
        }
        p.videoEof = true;
    }

    /**
     * The level of size bytes of 16-bit little-endian PCM: 20·log10 of the peak |sample|, in dB
     * above one 16-bit step (0 dB is a peak of 1, so 1.0 dB counts only samples of -1..1 as silent;
     * all zeros give -Infinity).
     */
    public static float level(byte[] pcm, int size) {
        int peak = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            int sample = Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8)));
            if (sample > peak) {
                peak = sample;
            }
        }
        return (float) (20.0 * Math.log10(peak));
    }

    /** Builds the AudioTrack for format, unless the current one already fits it. */
    public static void prepareTrack(PlaybackEngine p, PlaybackEngine2 c, MediaFormat format) {
        int sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : p.sampleRateHz;
        int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
        AudioTrack old = p.audioTrack;
        if (old != null) {
            int oldChannels = old.getChannelCount();
            if (old.getSampleRate() == sampleRate && (oldChannels == 1) == (channels == 1)) {
                return;
            }
            synchronized (p) {
                p.audioTrack = null;
                old.release();
            }
        }
        AudioTrack track = PlaybackEngine2.createStretchedTrack(sampleRate, channels,
                c.audioSessionId != 0 ? c.audioSessionId : null);
        if (track == null) {
            PlaybackEngine.reportCodecError(p);
            return;
        }
        p.sampleRateHz = sampleRate;
        p.audioTrack = track;
        p.applyPlaybackSpeed(PlaybackEngine2.speed);
        c.applyReplayGain();
        c.updateWakeLock(true);
    }

    /**
     * At a chapter end: with chapter repeat the chapter plays again, otherwise the next chapter
     * becomes current and message 401 reports it.
     */
    public static void checkChapter(PlaybackEngine2 c, long positionUs) {
        if (c.cues == null || c.cues.isEmpty()) {
            return;
        }
        if (positionUs < c.chapterEndUs && positionUs >= c.chapterStartUs) {
            return;
        }
        if (c.chapterRepeat && positionUs >= c.chapterEndUs && c.chapterEndUs > c.chapterStartUs) {
            long start = c.chapterStartUs;
            c.handler.post(() -> c.seekTo(start / 1000L));
            return;
        }
        c.updateChapter(positionUs);
        c.handler.obtainMessage(401, c.currentCueIndex, 0).sendToTarget();
    }

    /**
     * Lets the track play out what was written, then resets the saved position to the start (so
     * the next play of the file begins there) and reports the end (message 2).
     */
    public static void endOfFile(PlaybackEngine p, PlaybackEngine2 c) {
        AudioTrack track = p.audioTrack;
        if (track != null) {
            int last = -1;
            for (int i = 0; i < 200 && p.active && !p.paused; i++) {
                int head = track.getPlaybackHeadPosition();
                if (head == last) {
                    break;
                }
                last = head;
                sleep(10L);
            }
        }
        PlaybackEngine2.positionUs = 0L;
        HistoryDatabase.saveProgress(PlaybackEngine2.currentPath, 0L);
        c.postMessage(2);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // keep looping; the loop flags decide when to leave
        }
    }
}
