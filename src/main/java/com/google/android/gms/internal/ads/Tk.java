package com.google.android.gms.internal.ads;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.dialog.SettingsManager;
import app.explorer.MediaItem;
import app.overlay.AppHelper;
import app.player.AdtsMediaSource;
import app.player.PlaybackEngine;
import app.player.PlaybackEngine2;
import history.HistoryDatabase;
import jp.gr.java_conf.dbit.struct.HistoryLock;

/**
 * The audio input worker of one playback session (the app's own code under this shrunk name):
 * opens the file on the first session (tracks, formats, duration, resume position, codecs), then
 * feeds the audio decoder from the primary track until the end of the stream. While the engine
 * is paused it idles and sets audioEof, which flushAudio waits for. While fast forward is on it
 * plays a short stretch and then skips ahead, about 20 times the normal speed; with silent search
 * on it feeds every sample instead, and the output worker plays a part of each stretch (Um).
 */
public final class Tk implements Runnable {

    /** Length of each fast-forward stretch, and of each skip, in microseconds. */
    public static final long FF_PLAY_US = 200000L;
    public static final long FF_SKIP_US = 19L * FF_PLAY_US;

    /** The engine (PlaybackEngine). */
    public final Object t;
    /** The file (MediaItem). */
    public final Object u;
    public final int kind;

    public Tk(Object engine, Object file, int kind, boolean unused) {
        this.t = engine;
        this.u = file;
        this.kind = kind;
    }

    @Override
    public void run() {
        PlaybackEngine p = (PlaybackEngine) t;
        PlaybackEngine2 c = p.controller;
        Thread.currentThread().setPriority(6);
        if (c.primaryTrack == null || p.audioCodec == null) {
            boolean opened;
            try {
                opened = open(p, c, (MediaItem) u);
            } catch (Exception e) {
                e.printStackTrace();
                opened = false;
            }
            if (!opened) {
                PlaybackEngine.reportCodecError(p);
            }
        }
        boolean inputDone = false;
        boolean search = AppHelper.getSaveData().getBoolean("use_silent_search");
        while (p.running) {
            if (p.paused) {
                p.audioEof = true;
                sleep(10L);
                continue;
            }
            p.audioEof = false;
            if (c.finished || inputDone) {
                sleep(10L);
                continue;
            }
            MediaCodec codec = p.audioCodec;
            AdtsMediaSource track = c.primaryTrack;
            if (codec == null || track == null) {
                PlaybackEngine.reportCodecError(p);
                sleep(10L);
                continue;
            }
            int index;
            try {
                index = codec.dequeueInputBuffer(10000L);
            } catch (IllegalStateException e) {
                PlaybackEngine.reportCodecError(p);
                continue;
            }
            if (index < 0) {
                continue;
            }
            try {
                ByteBuffer buffer = codec.getInputBuffer(index);
                int size = buffer != null ? track.readSampleData(buffer) : -1;
                if (size < 0) {
                    codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;
                    continue;
                }
                long timeUs = track.getSampleTimeUs();
                codec.queueInputBuffer(index, 0, size, timeUs, 0);
                if (!track.useFrameCache && !track.isAdtsStream && track.extractor != null) {
                    track.extractor.advance();
                }
                if (p.fastForward && !search) {
                    fastForward(p, c, track, timeUs);
                }
            } catch (IllegalStateException e) {
                PlaybackEngine.reportCodecError(p);
            }
        }
        p.audioEof = true;
    }

    /** Plays FF_PLAY_US of each stretch, then jumps FF_SKIP_US ahead. */
    public static void fastForward(PlaybackEngine p, PlaybackEngine2 c, AdtsMediaSource track, long timeUs) {
        if (p.fastForwardTarget == null) {
            p.fastForwardCount = 0;
            p.fastForwardTarget = timeUs + FF_PLAY_US;
            return;
        }
        p.fastForwardCount++;
        if (timeUs >= p.fastForwardTarget) {
            long target = timeUs + FF_SKIP_US;
            track.seekTo(MediaExtractor.SEEK_TO_PREVIOUS_SYNC, target);
            if (c.secondaryTrack != null) {
                c.secondaryTrack.seekTo(MediaExtractor.SEEK_TO_PREVIOUS_SYNC, target);
            }
            p.fastForwardTarget = null;
        }
    }

    /**
     * Opens the file: the first audio track becomes the primary track and the first video track
     * the secondary one (its decoder starts only when video is shown; its size goes to VideoState).
     * Playback starts at the position saved in the history, unless that is at or past the end.
     * Returns false when there is no audio.
     */
    public static boolean open(PlaybackEngine p, PlaybackEngine2 c, MediaItem file) throws Exception {
        AdtsMediaSource source = new AdtsMediaSource();
        source.open(file);
        int audioIndex = -1;
        int videoIndex = -1;
        MediaFormat audioFormat = null;
        MediaFormat videoFormat = null;
        if (source.useFrameCache || source.isAdtsStream) {
            audioIndex = 0;
            audioFormat = source.getFormat(0);
        } else if (source.extractor != null) {
            MediaExtractor extractor = source.extractor;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("audio/") && audioIndex < 0) {
                    audioIndex = i;
                    audioFormat = format;
                } else if (mime.startsWith("video/") && videoIndex < 0) {
                    videoIndex = i;
                    videoFormat = format;
                }
            }
        }
        if (audioFormat == null) {
            source.release();
            return false;
        }
        source.selectTrack(audioIndex);
        p.audioFormat = audioFormat;
        p.audioMime = audioFormat.getString(MediaFormat.KEY_MIME);
        if (audioFormat.containsKey(MediaFormat.KEY_DURATION)) {
            PlaybackEngine2.durationUs = audioFormat.getLong(MediaFormat.KEY_DURATION);
        }
        c.primaryTrack = source;

        if (videoFormat != null) {
            p.videoFormat = videoFormat;
            p.videoMime = videoFormat.getString(MediaFormat.KEY_MIME);
            if (videoFormat.containsKey(MediaFormat.KEY_WIDTH) && videoFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                SettingsManager.rowIndex = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                SettingsManager.retryCount = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
            // The video track is opened even while no surface shows it, so a surface handed over
            // later (startPlayback on the surface update) can start its decoder.
            AdtsMediaSource video = new AdtsMediaSource();
            video.open(file);
            video.selectTrack(videoIndex);
            c.secondaryTrack = video;
            if (p.hasVideo) {
                try {
                    MediaCodec videoCodec = MediaCodec.createDecoderByType(p.videoMime);
                    videoCodec.setVideoScalingMode(2);
                    videoCodec.configure(videoFormat, SettingsManager.videoSurface, null, 0);
                    videoCodec.start();
                    p.videoCodec = videoCodec;
                    p.videoReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        long positionMs;
        synchronized (HistoryLock.INSTANCE) {
            HistoryDatabase db = HistoryDatabase.instance;
            positionMs = db != null ? db.getPosition(PlaybackEngine2.currentPath) : 0L;
        }
        long positionUs = positionMs * 1000L;
        if (positionUs < 0L || (PlaybackEngine2.durationUs > 0L && positionUs >= PlaybackEngine2.durationUs)) {
            positionUs = 0L;
        }
        if (positionUs > 0L) {
            source.seekTo(MediaExtractor.SEEK_TO_PREVIOUS_SYNC, positionUs);
            if (c.secondaryTrack != null) {
                c.secondaryTrack.seekTo(MediaExtractor.SEEK_TO_PREVIOUS_SYNC, positionUs);
            }
        }
        PlaybackEngine2.positionUs = positionUs;

        MediaCodec codec = MediaCodec.createDecoderByType(p.audioMime);
        codec.configure(audioFormat, null, null, 0);
        codec.start();
        p.audioCodec = codec;

        if (c.settings != null) {
            try {
                c.loadChapters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // keep looping; the loop flags decide when to leave
        }
    }
}
