/*
 * When the host's MediaBrowserCompat connects, builds a MediaControllerCompat from the session
 * token, installs it on the activity and registers the host's sessionCallback. It then pushes the
 * current metadata, playback state and queue into that callback straight away, so the screen does
 * not wait for the next change. Both mediaBrowser and sessionCallback must be set before the
 * connection completes, or an exception is thrown. Suspension and failure leave everything as it
 * is.
 */
package app.player2;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import checks.Check;
import jp.gr.java_conf.dbit.radioplayer.R;

/**
 * メディア接続コールバック
 */
public final class MediaConnectedCallback extends MediaBrowserCompat.ConnectionCallback {
    public final app.player2.BasePlayerActivity host;

    public MediaConnectedCallback(app.player2.BasePlayerActivity host) {
        super();
        this.host = host;
    }


    /**
     * 接続時
     */
    @Override
    public final void onConnected() {
        int size2 = FragmentHostActivity.NO_REQUEST;
        app.player2.BasePlayerActivity basePlayerActivity = host;
        MediaBrowserCompat eVar = basePlayerActivity.mediaBrowser;
        ArrayList emptyQueue = null;
        if (eVar == null) {
            Check.g("mediaBrowser");
            // A null mediaBrowser ends in NullPointerException.
            throw null;
        }
        MediaSessionCompat.Token mediaSessionCompat$Token = eVar.getSessionToken();
        MediaControllerCompat oVar = new MediaControllerCompat(basePlayerActivity, mediaSessionCompat$Token);
        // Installing the controller on the activity lets getMediaController(activity) return it on
        // the next line.
        MediaControllerCompat.setMediaController(basePlayerActivity, oVar);
        app.player2.BasePlayerActivity basePlayerActivity2 = host;
        basePlayerActivity2.getClass();
        MediaControllerCompat oVar2 = MediaControllerCompat.getMediaController(basePlayerActivity2);
        app.player2.MediaSessionCallbackHandler mediaSessionCallbackHandler = basePlayerActivity2.sessionCallback;
        if (mediaSessionCallbackHandler == null) {
            oVar2.getClass();
            // Uses the same message that registerCallback would give for a null callback.
            throw new IllegalArgumentException("callback must not be null");
        }
        // A second registration only logs a warning, but the current metadata, state and queue
        // below are still delivered.
            // The Handler uses the looper of the thread running this method.
        oVar2.registerCallback(mediaSessionCallbackHandler, new Handler());
        app.player2.MediaSessionCallbackHandler metadataCallback = basePlayerActivity2.sessionCallback;
        // The cast assumes the wrapped controller is a framework
        // android.media.session.MediaController.
        MediaMetadata metadata = ((MediaController) oVar2.getMediaController()).getMetadata();
        MediaMetadataCompat metadataCompat;
        if (metadata != null) {
            // Converts by parceling: the framework metadata is written, the parcel is rewound to
            // position 0 so reading starts at the beginning, it is read back as
            // MediaMetadataCompat, and then the parcel is recycled.
            Parcel parcel = Parcel.obtain();
            metadata.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            metadataCompat = MediaMetadataCompat.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        } else {
            metadataCompat = null;
        }
        metadataCallback.onMetadataChanged(metadataCompat);
        app.player2.MediaSessionCallbackHandler stateCallback = basePlayerActivity2.sessionCallback;
        MediaController controllerImpl = (MediaController) oVar2.getMediaController();
        MediaSessionCompat.Token sessionToken = oVar2.getSessionToken();
        PlaybackStateCompat playbackStateCompat;
        fetchState: {
            // When the session exposes an extra binder, the state is read from it. If the binder
            // is null or throws RemoteException, the state is read from the framework controller
            // instead.
            if (sessionToken.getExtraBinder() != null) {
                try {
                    // catch節を有効にするため
                    if (false) {
                        throw (RemoteException) null;
                    }
                    playbackStateCompat = sessionToken.getExtraBinder().getPlaybackState();
                    // Leaves the labelled block, which skips the framework fallback.
                    break fetchState;
                } catch (RemoteException e3) {
                    Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", e3);
                }
            }
            PlaybackState playbackState = controllerImpl.getPlaybackState();
            // A null framework state stays null.
            playbackStateCompat = playbackState != null ? PlaybackStateCompat.fromPlaybackState(playbackState) : null;
        }
        stateCallback.onPlaybackStateChanged(playbackStateCompat);
        app.player2.MediaSessionCallbackHandler queueCallback = basePlayerActivity2.sessionCallback;
        List<MediaSession.QueueItem> list = ((MediaController) oVar2.getMediaController()).getQueue();
        // A null queue is passed on as null, because emptyQueue is null and not an empty list.
        List arrayList = list != null ? MediaSessionCompat.QueueItem.fromQueueItemList(list) : emptyQueue;
        queueCallback.getClass();
        queueCallback.onQueueChanged(arrayList);
    }

    @Override
    public final void onConnectionSuspended() {
        int size2 = FragmentHostActivity.NO_REQUEST;
    }

    @Override
    public final void onConnectionFailed() {
        int size2 = FragmentHostActivity.NO_REQUEST;
    }
}
