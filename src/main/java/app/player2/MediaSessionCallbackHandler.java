/*
 * Mirrors media session changes into fields of a BasePlayerActivity and forwards each change to
 * its fragments that implement MediaSessionListener. Metadata updates set the path, playlist kind
 * and duration, and rebuild the chapter list with the track's start offset in seconds since
 * midnight. Playback state updates copy state, speed and position, refresh fragment progress, and
 * arm the activity's PositionTicker only while playing or paused. A separate Handler, set through
 * setHandler, receives message 8 when the binder dies.
 */
package app.player2;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.fragment.app.Fragment;

import app.chapter.ChapterListFragment;
import app.core.DispatchHolder;
import app.explorer.MediaItem;
import checks.Check;
import app.overlay.AppHelper;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class MediaSessionCallbackHandler extends MediaControllerCompat.Callback {
    public final BasePlayerActivity player;
    /**
     * Null until setHandler is given a handler; while null, sendToHandler drops every message.
     */
    public Handler handler;

    public MediaSessionCallbackHandler(BasePlayerActivity player) {
        this.player = player;
    }

    /**
     * The queue is not stored; each item's title only goes to m_2.s, and a null queue is ignored.
     */
    public void onQueueChanged(List queue) {
        if (queue != null) {
            int i = FragmentHostActivity.NO_REQUEST;
            com.google.android.gms.internal.auth.m_2.s(new StringBuilder().append("onQueueChanged:").append("size=").append(queue.size()).toString());
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                int i2 = FragmentHostActivity.NO_REQUEST;
                com.google.android.gms.internal.auth.m_2.s("item:" + ((MediaSessionCompat.QueueItem) it.next()).getDescription().getTitle());
            }
        }
    }

    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        BasePlayerActivity basePlayerActivity = this.player;
        // Stored before the null check, so a null metadata also clears the activity's copy.
        basePlayerActivity.metadata = metadata;

        int i = FragmentHostActivity.NO_REQUEST;
        com.google.android.gms.internal.auth.m_2.s(new StringBuilder().append("onMetadataChanged:").append(metadata != null ? metadata.getString("android.media.metadata.TITLE") : null).toString());
        if (metadata == null) {
            return;
        }

        // Listeners are notified before path and duration are updated below, so during the call
        // the activity still holds the previous values.
        List fragments = basePlayerActivity.getSupportFragmentManager().getFragments();
        for (Fragment it : (List<Fragment>) fragments) {
            if (it instanceof MediaSessionListener) {
                ((MediaSessionListener) it).onMetadataChanged(metadata);
            }
        }

        String pathTemp = metadata.getString("android.media.metadata.MEDIA_ID");
        String str = "getString(...)";
        Check.d(pathTemp, str);
        basePlayerActivity.path = pathTemp;

        ArrayList items = AppState.items;
        // A missing last_mode counts as the empty string before PlaybackHelper.parseMode turns it
        // into currentPlaylistKind.
        String string = AppHelper.getPrefString("last_mode", "");
        if (string == null) {
            string = "";
        }

        List list = TaskMediaPlayer.playlists;
        basePlayerActivity.currentPlaylistKind = PlaybackHelper.parseMode(string);
        long longTemp = metadata.getLong("android.media.metadata.DURATION");
        basePlayerActivity.duration = longTemp;

        // Integer division drops the milliseconds: a duration of 125400 ms gives 125.
        long seconds = longTemp / 1000;
        Check.e("長さ:" + seconds + "sec", "text");

        String strTemp = metadata.getString("android.media.metadata.DATE");
        Check.b(strTemp);
        // The start-time text is built only for a non-empty DATE value.
        if (strTemp.length() != 0) {
            DispatchHolder dispatchHolder = new DispatchHolder(strTemp);
            Check.e("開始時間:" + dispatchHolder, "text");
        }

        // This branch, taken according to Check.a on currentTitle and path, rebuilds the chapter
        // list; it leaves currentTitle equal to path, or null when path is empty.
        if (!Check.a(basePlayerActivity.currentTitle, basePlayerActivity.path)) {
            // タイトル変更（章、曲切り替え）
            ItemListAdapter itemListAdapter = basePlayerActivity.chapterAdapter;
            String strAdapter = "adapterChapter";

            // A null chapterAdapter ends in throw null here and below, so the adapter must exist
            // before metadata arrives.
            if (itemListAdapter != null) {
                itemListAdapter.clearAll(); // リセットするようにする
                // An empty path leaves the cleared adapter empty.
                if (basePlayerActivity.path.length() == 0) {
                    basePlayerActivity.currentTitle = null;
                } else {
                    basePlayerActivity.currentTrack = PlaybackHelper.resolveItem(basePlayerActivity.path);
                    String chapterTag = ChapterListFragment.TAG;
                    List pathList = AppHelper.loadPathList(null, basePlayerActivity.path);
                    long time = 0;
                    long temp2 = 0;
                    MediaItem currentTrack = basePlayerActivity.currentTrack;
                    if (currentTrack != null) {
                        Number timeObj = currentTrack.getStartTime();
                        if (timeObj != null) {
                            time = timeObj.longValue();
                            // seconds since midnight (Japan time) of the track's start
                            Calendar calendar = Calendar.getInstance();
                            Date date = new Date(time);
                            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                            calendar.setTime(date);
                            // A start at 09:30:15 Tokyo time gives 9*3600 + 30*60 + 15 = 34215;
                            // without a track or a start time the offset stays 0.
                            int hourSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600;
                            int minuteSeconds = calendar.get(Calendar.MINUTE) * 60;
                            long time2 = hourSeconds + minuteSeconds;
                            temp2 = time2 + calendar.get(Calendar.SECOND);
                        }
                    }
                    ItemListAdapter itemListAdapter2 = basePlayerActivity.chapterAdapter;
                    if (itemListAdapter2 != null) {
                        // The offset is below 86400, so the int cast keeps it exact.
                        itemListAdapter2.setData(pathList, basePlayerActivity.duration, (int) temp2);
                        basePlayerActivity.currentTitle = basePlayerActivity.path;
                        // Runs after currentTitle is set, so the chapter index is computed for the
                        // new track.
                        basePlayerActivity.updateChapterIndex();
                    } else {
                        Check.g(strAdapter);
                        throw null;
                    }
                }
            } else {
                Check.g(strAdapter);
                throw null;
            }
        }

        MediaDescriptionCompat descriptionTemp = metadata.getDescription();
        int i2 = FragmentHostActivity.NO_REQUEST;
        String descriptionText = descriptionTemp.toString();
        Check.d(descriptionText, "toString(...)");
    }

    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        // Stored before the null check, so a null state also clears the activity's copy.
        this.player.playbackState = state;
        if (state == null) {
            return;
        }
        int i = FragmentHostActivity.NO_REQUEST;
        long rawPosition = state.getPosition();
        long position = rawPosition / 1000;
        int stateCode = state.getState();

        com.google.android.gms.internal.auth.m_2.s("onPlaybackStateChanged:" + stateCode + " : pos = " + position);

        BasePlayerActivity player = this.player;
        player.playerState = stateCode;
        player.speed = state.getPlaybackSpeed();
        // The raw millisecond position is kept together with its update time; only the trace uses
        // whole seconds.
        long positionMsec = rawPosition;
        player.positionMsec = positionMsec;
        player.positionTimestamp = state.getLastPositionUpdateTime();

        for (Fragment fragment : (List<Fragment>) player.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaSessionListener) {
                ((MediaSessionListener) fragment).onPlaybackStateChanged(state);
            }
        }
        // Progress is refreshed after every listener has seen the new state.
        BasePlayerActivity.updateFragmentProgress(player);
        int playerState = player.playerState;
        PositionTicker handler = player.handler;

        // position updates keep running only while playing (3) or paused (4)
        if (playerState == 3 || playerState == 4) {
            // The ticker gets the player and a message 0; in any other state its target is
            // cleared.
            handler.target = player;
            handler.sendMessage(handler.obtainMessage(0));
        } else {
            handler.target = null;
        }
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Message 8 carries no object or data and is dropped if no handler is set.
        sendToHandler(8, null, null);
    }

    public final void sendToHandler(int what, Object obj, Bundle data) {
        Handler handler = this.handler;
        if (handler != null) {
            // The data bundle is attached to the message before sendToTarget delivers it on the
            // handler's looper.
            Message message = handler.obtainMessage(what, obj);
            message.setData(data);
            message.sendToTarget();
        }
    }

    public final void setHandler(Handler v) {
        if (v != null) {
            // A new Handler is built on the given handler's Looper, so messages run on that
            // Looper's thread.
            Handler handler = new Handler(v.getLooper());
            this.handler = handler;
        } else {
            // A null argument removes all pending callbacks and messages of the current handler
            // before dropping it.
            Handler currentHandler = this.handler;
            if (currentHandler != null) {
                currentHandler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
        }
    }
}
