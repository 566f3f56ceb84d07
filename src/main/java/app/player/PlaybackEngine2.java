/*
 * Drives audio output for one media file. prepare clears the old decoder tracks and passes the
 * file to the companion PlaybackEngine. Static helpers build AudioTrack instances whose buffer
 * size scales with the shared static bufferMultiplier, and probe which playback speeds the device
 * accepts. Position, duration, speed and the current path live in static fields that the seek,
 * chapter and save methods read and write. Chapter bounds are recomputed from the cue list when
 * chapters load and after seeks. Effect setup, ReplayGain and teardown share one lock object, and
 * commands reach the handler as messages, with message 300 removed before each post or seek.
 */
package app.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.media.audiofx.DynamicsProcessing;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;

import java.util.List;

import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.HistoryLock;

import net.surina.soundtouch.SoundTouch;

import com.google.android.gms.internal.consent_sdk.a_2;

import d2.AudioTrackBuilderCompat;

import history.HistoryDatabase;

import app.explorer.MediaItem;

import app.dialog.SettingsManager;

import app.overlay.AppHelper;

import app.chapter.ChapterListFragment;

import app.player2.AppState;

/**
 * オーディオの再生を管理するエンジン。
 * AudioTrackによる出力機能を提供します。
 *
 * 主な機能:
 * - 再生速度変更機能
 * - ReplayGainによる音量正規化
 * - チャプター機能と自動スキップ
 * - スリープ防止(WakeLock)
 * - AudioEffectsの適用(DynamicsProcessing)
 */
public final class PlaybackEngine2 {

    /**
     * Zero until prepare generates a fresh session; setupDynamics attaches its effect to whatever
     * value this holds at that time.
     */
    public int audioSessionId = 0;

    /**
     * Shared microsecond timeline for all instances; prepare resets the duration to 0, and
     * updateChapter treats 0 as unknown.
     */
    public static long durationUs = 0;
    public static long positionUs = 0;
    public static float speed = 1.0f;
    public static boolean isPrepared = false;
    /**
     * Whole-second position last recorded by seekRelative when it seeks without playing.
     */
    public static int lastSecond = 0;

    // 現在再生中のファイルのパス
    public static String currentPath = "";

    /**
     * Factor applied to AudioTrack.getMinBufferSize in buildAudioTrack. createStretchedTrack and
     * probeSpeedLimits overwrite it while trying sizes, so the buffer of the next build depends on
     * whichever of them ran last.
     */
    public static int bufferMultiplier = 4;

    // 再生速度の限界値を示す静的フィールド
    public static float minSpeed = 0.25f;  // 最小再生速度
    /**
     * Defaults until probeSpeedLimits replaces both with the limits measured on the device.
     */
    public static float maxSpeed = 4.0f;    // 最大再生速度

    /**
     * Stays -1 until SoundPool.load returns an id in playSound or prepare.
     */
    public static int soundId = -1;

    // 再生対象のファイル情報
    public MediaItem file = null;

    // 電源管理用のWakeLock
    public PowerManager.WakeLock wakeLock = null;

    // 再生トラック
    public AdtsMediaSource primaryTrack = null;
    /**
     * Optional second track; seekRelative seeks it alongside the primary only when it is non-null,
     * and prepare releases both before the next file starts.
     */
    public AdtsMediaSource secondaryTrack = null;
    /**
     * Built in the constructor with this instance passed in; it does the decoding and output, and
     * seekRelative reaches back here through its controller field.
     */
    public final PlaybackEngine engine;

    // チャプター(区間)管理のための開始・終了マイクロ秒
    public long chapterStartUs, chapterEndUs;
    public long lastTimestamp = 0;

    public CommandDialog listener;
    /**
     * Receives every command message; it must be assigned before seekTo, postMessage,
     * sendMessageDelayed or stopPlayback, which call it without a null check.
     */
    public android.support.v4.media.a_2 handler;
    /**
     * Read by loadChapters for the chapter flags, while the other methods fetch settings through
     * AppHelper.getSaveData instead.
     */
    public SettingsManager settings;

    // リスナー制御フラグ
    public boolean finished = false;
    /**
     * When present, index 0 is used for replay_gain mode 1 and index 1 for any other nonzero mode;
     * null makes applyReplayGain use the "without" amplification setting.
     */
    public float[] replayGainValues;

    // 再生速度変更のためのSoundTouchライブラリインスタンス
    public SoundTouch soundTouch = null;

    // チャプター(区間)データのリスト
    public List cues;

    // チャプター(区間)設定
    public boolean chapterRepeat;    // チャプター終了時にリピートするかどうか
    public boolean chapterAutoskip;  // チャプターを自動的にスキップするかどうか

    // 現在再生中のチャプターインデックス
    public int currentCueIndex = -1;

    /** Set once the output of the prepared file has started (message 1 sent). */
    public boolean started = false;

    /**
     * Shared pool with one stream, created lazily by whichever of playSound or prepare runs first.
     */
    public static SoundPool soundPool;

    /**
     * 指定サンプリングレート・チャンネル数でAudioTrackをビルド
     */
    public static AudioTrack createStretchedTrack(int sampleRate, int channels, Integer audioSessionId) {
        // With the time-stretch API setting off, a plain track with 4 times the minimum buffer is
        // returned and the speed is not tested.
        if (!AppHelper.getSaveData().getBoolean("use_timestretchapi")) {
            bufferMultiplier = 4;
            return buildAudioTrack(sampleRate, channels, audioSessionId);
        }
        // At normal or slower speed no PlaybackParams test is done, and the track gets 2 times the
        // minimum buffer.
        if (speed <= 1.0f) {
            bufferMultiplier = 2;
            return buildAudioTrack(sampleRate, channels, audioSessionId);
        }

        // 再生速度設定のためのPlaybackParamsを作成
        PlaybackParams params = new PlaybackParams();
        // FAIL fallback mode makes setPlaybackParams throw when the speed cannot be honoured, and
        // the loop below uses that exception to reject a buffer size.
        params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_FAIL);
        params.setSpeed(speed);

        AudioTrack audioTrack = null;
        try {
            // 2から12までのbufferMultiplierで試行（1刻み）
            for (int multiplier = 2; multiplier <= 12; multiplier++) {
                // The static must be set before each build because buildAudioTrack reads it for
                // the buffer size.
                bufferMultiplier = multiplier;

                // The previous test track is released before each new build, so only one test
                // track exists at a time.
                if (audioTrack != null) {
                    audioTrack.release();
                }
                audioTrack = buildAudioTrack(sampleRate, channels, audioSessionId);

                // 作成に失敗したら終了
                if (audioTrack == null) {
                    // A failed build jumps to the outer catch, which resets the multiplier to 2
                    // and returns null.
                    throw new Exception();
                }

                // この設定で再生速度が設定できるかテスト
                try {
                    audioTrack.setPlaybackParams(params);
                    // The first multiplier that accepts the speed ends the search and stays in
                    // bufferMultiplier.
                    break;
                } catch (Exception ignored) {
                    // このbufferMultiplierでは失敗、次の値を試す
                }
            }

            // テスト用の一時オブジェクトを解放
            if (audioTrack != null) {
                audioTrack.release();
            }
            // The returned track is built two steps larger than the size that passed: if 3
            // succeeded, the final build uses 5 times the minimum buffer. No PlaybackParams are
            // set on it here.
            bufferMultiplier += 2;

            // 最終的なAudioTrackを構築して返す
            return buildAudioTrack(sampleRate, channels, audioSessionId);
        } catch (Exception e) {
            bufferMultiplier = 2;
            return null;
        }
    }

    /**
     * 各デバイスで使用可能な最小・最大速度を測定する
     */
    public static boolean probeSpeedLimits() {
        // Runs on a 48 kHz stereo track without an audio session id.
        PlaybackParams params = new PlaybackParams();
        params.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_FAIL);

        AudioTrack audioTrack = null;
        float minPlaybackSpeed = 1.0f;
        float maxPlaybackSpeed = 1.0f;

        // 48kHz/ステレオを基準にテスト
        for (int multiplier = 1; multiplier <= 12; multiplier += 2) {
            // Tries multipliers 1, 3, 5, 7, 9 and 11; the first one that accepts 4x speed keeps
            // the track, and bufferMultiplier stays at that value after the probe.
            bufferMultiplier = multiplier;

            if (audioTrack != null) {
                audioTrack.release();
            }
            audioTrack = buildAudioTrack(48000, 2, null);

            if (audioTrack == null) {
                // A failed build ends the probe with false, and bufferMultiplier keeps the value
                // that failed.
                return false;
            }

            // 4倍速でテスト
            try {
                params.setSpeed(4.0f);
                audioTrack.setPlaybackParams(params);
                break;
            } catch (Exception ignored) {
                // 2ステップずつ増加
            }
        }

        if (audioTrack == null) {
            return false;
        }

        // 再生速度の下限テスト
        minSpeed = 0.25f;
        // Both limits are reset before narrowing. The lower bound rises in 0.05 steps from 0.25
        // until a speed is accepted, and the upper bound falls from 4.00 the same way; a bound
        // that never succeeds ends at 1.00.
        maxSpeed = 4.0f;
        for (int i = 25; i <= 100; i += 5) {
            // For example, i = 35 tries speed 0.35.
            minSpeed = i / 100f;
            try {
                params.setSpeed(minSpeed);
                audioTrack.setPlaybackParams(params);
                break;
            } catch (Exception ignored) {
                // 5ずつ増加
            }
        }

        // 再生速度の上限テスト
        for (int i = 400; i >= 100; i -= 5) {
            maxSpeed = i / 100f;
            try {
                params.setSpeed(maxSpeed);
                audioTrack.setPlaybackParams(params);
                break;
            } catch (Exception ignored) {
                // 5ずつ減少
            }
        }

        audioTrack.release();
        minPlaybackSpeed = minSpeed;
        maxPlaybackSpeed = maxSpeed;
        // True when at least one bound moved away from 1.0, meaning the device accepted some speed
        // other than normal; false when both tests fell through to 1.0.
        return minPlaybackSpeed != 1f || maxPlaybackSpeed != 1f;
    }

    /**
     * 指定サンプリングレート・チャンネル数でAudioTrackをビルドする
     */
    public static AudioTrack buildAudioTrack(int sampleRate, int channels, Integer audioSessionId) {
        // Any channel count other than 1 is output as stereo.
        int channelMask = (channels == 1)
                ? AudioFormat.CHANNEL_OUT_MONO
                : AudioFormat.CHANNEL_OUT_STEREO;
        // For example, a minimum of 3840 bytes with multiplier 4 requests a 15360-byte buffer.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT) * bufferMultiplier;
        AudioTrack audioTrack = null;
        try {
            AudioTrack.Builder builder = new AudioTrack.Builder();
            AudioAttributes.Builder attrB = new AudioAttributes.Builder();
            AudioAttributes attr = attrB.setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            builder.setAudioAttributes(attr);
            AudioFormat.Builder fmtB = new AudioFormat.Builder();
            AudioFormat fmt = fmtB.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelMask)
                    .build();
            builder.setAudioFormat(fmt)
                    .setBufferSizeInBytes(bufferSize);
            if (audioSessionId != null) {
                builder.setSessionId(audioSessionId);
            }

            // Builds on API 26 and later get an extra configuration step from
            // AudioTrackBuilderCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // build settings
                AudioTrackBuilderCompat.configure(builder);
            }

            // set transfer mode
            builder.setTransferMode(AudioTrack.MODE_STREAM);
            // Any exception while building is printed and returns null, which the callers treat as
            // a failed attempt.
            audioTrack = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The saved app_volume is a percentage: 75 gives gain 0.75.
        audioTrack.setVolume(AppHelper.getSaveData().getInt("app_volume") / 100f);
        return audioTrack;
    }

    public static void playSound() {
        // The first call only creates the pool and starts loading the sound; this method plays the
        // sound only when the pool already exists.
        if (soundPool == null) {
            Context context = (Context) AppState.activityRef.get();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundLoadListener());
            // 効果音リソース
            soundId = soundPool.load(context, 2131755013, 1);
        } else {
            SettingsManager settings = AppHelper.getSaveData();
            float volume = settings.getInt("app_volume") / 100f;
            // Plays on both channels at app_volume scaled to 0 to 1, with priority 0, no loop and
            // normal rate.
            soundPool.play(soundId, volume, volume, 0, 0, 1.0f);
        }
    }

    // Dynamics Processing (API 28+)
    public DynamicsProcessing dynamics = null;
    public DynamicsProcessing.Limiter limiter = null;
    /**
     * Guards dynamics and limiter across setupDynamics, releaseDynamics and applyReplayGain.
     */
    public final Object lock = new Object();

    /**
     * コンストラクタ
     */
    public PlaybackEngine2() {
        // 再生エンジンの初期化
        PlaybackEngine e = new PlaybackEngine(this);
        engine = e;
    }

    /**
     * メディアファイルの再生準備を行う
     */
    public void  prepare(Context context, String path, MediaItem fileObj) {
        // Each prepare gets a new audio session, so effects created later attach to this file's
        // output.
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
        // Creates the pool if playSound has not; unlike playSound, it sets no load listener.
        if (soundPool == null) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attr)
                    .build();
            soundId = soundPool.load(context, 2131755013, 1);
        }
        // Reset so that chapter bounds do not use the previous file's length.
        durationUs = 0;
        currentPath = path;
        String id = fileObj.getFilePath();
        file = fileObj;

        SettingsManager saveData = AppHelper.getSaveData();

        // The engine is stopped before the tracks are released, and both flags are cleared before
        // the new file starts, so no state from the previous file carries over.
        PlaybackEngine imp = engine;

        // すでに再生中なら停止
        imp.stopPlayback();

        // 既存のデコーダーがあれば解放
        if (primaryTrack != null) {
            primaryTrack.release();
            primaryTrack = null;
        }
        if (secondaryTrack != null) {
            secondaryTrack.release();
            secondaryTrack = null;
        }
        finished = false;
        started = false;
        imp.startPlayback(fileObj);
        // Stores the path from getFilePath under current_path, not the path argument.
        saveData.setString("current_path", id);
        saveData.save();
    }

    /**
     * 現在の位置に基づいてチャプター情報を更新
     */
    public void updateChapter(long timeMicros) {
        // findCueIndex takes milliseconds. The branches below handle three results: null when no
        // cue applies, a negative value before the first cue, and otherwise the index of the
        // current cue.
        Integer index = ChapterListFragment.findCueIndex(cues, timeMicros / 1000L);

        if (index != null) {
            // Before the first cue, the chapter runs from 0 to that cue: a first cue at 5000 ms
            // gives an end of 5,000,000 µs.
            if (index < 0) {
                chapterStartUs = 0;
                chapterEndUs = ((CueObject)cues.get(0)).msec * 1000L;
            } else {
                chapterStartUs = ((CueObject)cues.get(index)).msec * 1000L;
                // The last cue's chapter ends at the file duration.
                if (index == cues.size() - 1) {
                    chapterEndUs = durationUs;
                } else {
                    chapterEndUs = ((CueObject)cues.get(index + 1)).msec * 1000L;
                }
            }
        } else {
            chapterStartUs = 0;
            // With no cue found, the chapter is the whole file; if the duration is still 0, the
            // end becomes 9999 s, which is 9,999,000,000 µs.
            chapterEndUs = durationUs != 0 ? durationUs : 9999 * 1000L * 1000L;
        }

        // Keeps a negative index from findCueIndex as it is, and uses -1 for null.
        currentCueIndex = index != null ? index : -1;
    }

    /**
     * インスタンスをセットアップ
     */
    public void setupDynamics() {
        // Returns at once below API 28, where DynamicsProcessing is unavailable.
        if (Build.VERSION.SDK_INT < 28) return;
        synchronized (lock) {
            // Does nothing if the effect already exists, so repeated calls build it only once.
            if (dynamics != null) return;

            a_2.k();
            dynamics = a_2.h(audioSessionId);

            SettingsManager saveData = AppHelper.getSaveData();
            limiter = a_2.f(dynamics);
            // The limiter's enabled state follows the use_limiter setting; the limiter, post-EQ,
            // multiband compressor and pre-EQ are each applied to all channels.
            limiter.setEnabled(saveData.getBoolean("use_limiter"));
            dynamics.setLimiterAllChannelsTo(limiter);

            DynamicsProcessing.Eq eq = a_2.e(dynamics);
            a_2.m(eq);
            dynamics.setPostEqAllChannelsTo(eq);

            DynamicsProcessing.Mbc mbc = a_2.g(dynamics);
            a_2.o(mbc);
            dynamics.setMbcAllChannelsTo(mbc);

            DynamicsProcessing.Eq eq2 = a_2.y(dynamics);
            a_2.m(eq2);
            dynamics.setPreEqAllChannelsTo(eq2);
        }
    }

    /**
     * 破棄
     */
    public void releaseDynamics() {
        synchronized (lock) {
            if (dynamics != null) {
                // A failure on release is ignored, and the field is still cleared so that
                // setupDynamics can build a new effect.
                try { dynamics.release(); } catch (Exception ignored) {}
                dynamics = null;
            }
        }
    }

    /**
     * ReplayGainを適用
     */
    public void applyReplayGain() {
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            SettingsManager s = AppHelper.getSaveData();
            int mode = s.getInt("replay_gain");
            float amp;
            // Mode 0 means ReplayGain is off; only the existing effect is touched, and nothing is
            // created.
            if (mode == 0) {
                synchronized (lock) {
                    if (dynamics != null) {
                        a_2.z(dynamics);
                    }
                }
                return;
            }
            if (replayGainValues == null) {
                amp = s.getFloat("replay_gain_amp_without");
            } else {
                // The input gain is in dB. For example, replay_gain_amp_with of 2.0 plus a track
                // value of -6.5 in mode 1 gives -4.5.
                amp = s.getFloat("replay_gain_amp_with") + (mode == 1 ? replayGainValues[0] : replayGainValues[1]);
            }
            // Called outside the lock because setupDynamics takes the lock itself.
            if (dynamics == null) setupDynamics();
            synchronized (lock) {
                limiter.setEnabled(s.getBoolean("use_limiter"));
                dynamics.setLimiterAllChannelsTo(limiter);
                dynamics.setInputGainAllChannelsTo(amp);
                a_2.B(dynamics);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 再生位置を保存して再生を停止
     */
    public void savePosition() {
        // The wake lock is released whether or not a file is loaded.
        updateWakeLock(false);
        if (file != null) {
            PlaybackEngine imp = engine;
            // The position is read before stopping, and only while playing; -1 means nothing is
            // saved. For example, 83,456,789 µs becomes 83456 ms.
            int posMillis = imp.isPlaying() ? (int) (positionUs / 1000) : -1;
            imp.stopPlayback();
            if (posMillis >= 0) {
                // The write happens under the shared history lock and is skipped while no database
                // instance is set.
                synchronized (HistoryLock.INSTANCE) {
                    HistoryDatabase db = HistoryDatabase.instance;
                    if (db != null) {
                        db.updatePosition(currentPath, posMillis);
                    }
                }
            }
        }
    }

    /**
     * 指定位置へシークする
     */
    public void seekTo(long positionMs) {
        // 既存の更新メッセージをキャンセル
        handler.removeMessages(300);
        // Pending rate changes are applied before the seek; message 300 is removed both before and
        // after the seek steps.
        PlaybackEngine port = engine;
        // 保留中の速度設定を適用
        port.applyPendingRate();

        // 実際のシーク処理を実行
        PlaybackEngine.seekTo(port, positionMs);
        // 位置を履歴DBに保存
        HistoryDatabase.saveProgress(currentPath, positionMs);
        // チャプター情報を更新
        updateChapter(positionUs);
        // Also drops any message 300 queued while the seek steps ran.
        handler.removeMessages(300);
    }

    /**
     * 指定コマンドを遅延メッセージとして送信
     */
    public void postMessage(int messageId) {
        // 既存の更新メッセージをキャンセル
        handler.removeMessages(300);
        // 新しいメッセージを作成と送信
        Message msg = handler.obtainMessage(messageId, 0, 0);
        // Zero delay queues the message for the handler's next turn instead of handling it inline.
        handler.sendMessageDelayed(msg, (int) 0);
    }

    /**
     *
     * @param millis 送信までの遅延時間(ミリ秒)
     */
    public void sendMessageDelayed(long millis, int policy, int backoff) {
        // 既存の更新メッセージをキャンセル
        handler.removeMessages(300);
        // 新しいメッセージを作成と送信
        Message msg = handler.obtainMessage(policy, backoff, 0);
        // policy becomes the message's what and backoff its arg1; the delay is cast to int.
        handler.sendMessageDelayed(msg, (int) millis);
    }

    /**
     * 更新メッセージ(400)を送信する
     */
    public void startUpdates() {
        postMessage(400);
    }

    /**
     * Reports the current state to the listener at once (message 400), for example after fast
     * forward was switched.
     */
    public void refresh() {
        startUpdates();
    }

    /**
     * 相対的な時間でシーク
     */
    public void seekRelative(int seconds) {
        PlaybackEngine imp = engine;
        // 保留中の速度設定を適用
        imp.applyPendingRate();
        // 有効なAudioTrackがなければ何もしない
        if (imp.audioTrack == null) {
            return;
        }

        // 現在の再生状態を取得
        int state = imp.audioTrack.getPlayState();
        // 再生中なら一時停止
        if (state == AudioTrack.PLAYSTATE_PLAYING) {
            // A track that was playing is stopped here and restarted after both tracks have been
            // seeked.
            imp.stopPlayback();
        }

        // 新しい位置を計算
        long target = positionUs + (seconds * 1000000L);
        // 範囲チェック：0未満にならないようにする
        if (target < 0) target = 0;
        // 範囲チェック：総再生時間を超えないようにする
        if (target > durationUs) {
            // A target past the end is set to one second before the end: with a 60 s duration, a
            // position of 58 s and +10, it becomes 59,000,000 µs.
            target = durationUs - 1000000L;
        }

        // 位置を履歴DBに保存
        HistoryDatabase.saveProgress(currentPath, target / 1000L);

        PlaybackEngine2 port = imp.controller;

        // プライマリトラックを対象時間にシーク
        port.primaryTrack.seekTo(1, target);
        // セカンダリトラックも存在すれば同期して対象時間にシーク
        if (port.secondaryTrack != null) {
            port.secondaryTrack.seekTo(0, target);
        }

        // 以前の再生状態に基づいて処理を分岐
        if (state == AudioTrack.PLAYSTATE_PLAYING) {
            // 再生中だった場合はデコーダーを再開
            imp.paused = false;
            // paused is cleared before restartDecoder so that decoding resumes from the new
            // target.
            imp.restartDecoder();
        } else {
            // 再生中でない場合は位置情報だけ更新
            positionUs = target;
            // 秒単位の位置を更新
            int windowIdx = (int) (target / 1000L) / 1000;
            // For example, 12,345,678 µs becomes 12345 ms and then second 12.
            if (lastSecond != windowIdx) {
                lastSecond = windowIdx;
                boolean running = port.engine.running;
            }
        }
    }

    /**
     * WakeLockの状態を更新
     */
    public void updateWakeLock(boolean shouldActivate) {
        // Does nothing when no wake lock has been assigned.
        if (wakeLock == null) {
            return;
        }
        // 状態に応じてWakeLockを取得または解放
        if (shouldActivate && !wakeLock.isHeld()) {
            // The isHeld checks keep acquire and release balanced, since Android wake locks are
            // reference-counted by default.
            wakeLock.acquire();
        } else if (!shouldActivate && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 再生を停止
     */
    public void stopPlayback() {
        // 再生位置を保存
        savePosition();
        // 既存のメッセージをキャンセル
        handler.removeMessages(300);
        // 停止を知らせるメッセージを送信
        postMessage(8);
    }

    /**
     * チャプター(区間)情報を読み込む
     */
    public void loadChapters() {
        MediaItem file = this.file;
        // Needs file and settings to be assigned first, since both are used without null checks.
        List cueList = AppHelper.loadPathList(file, file.getFilePath());

        // The new list is stored before the flags and updateChapter read it.
        cues = cueList;
        SettingsManager saveData = settings;
        chapterRepeat = saveData.getBoolean("chapter_repeat");
        chapterAutoskip = saveData.getBoolean("chapter_autoskip");

        // 現在位置に基づいてチャプター情報を更新
        updateChapter(positionUs);
    }
}
