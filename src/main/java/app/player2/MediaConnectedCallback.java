package app.player2;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioplayer.R;

/**
 * メディア接続コールバック
 */
public final class MediaConnectedCallback extends Y1.d_2 {
    public final app.player2.BasePlayerActivity host;

    public MediaConnectedCallback(app.player2.BasePlayerActivity host) {
        super(1);
        this.host = host;
    }


    /**
     * 接続時
     */
    @Override
    public final void j() {
        int size2 = FragmentHostActivity.NO_REQUEST;
        app.player2.BasePlayerActivity basePlayerActivity = host;
        android.support.v4.media.e eVar = basePlayerActivity.mediaBrowser;
        ArrayList emptyQueue = null;
        if (eVar == null) {
            N4.e.g("mediaBrowser");
            throw null;
        }
        android.support.v4.media.c_2 nVar = eVar.a;
        // The session token is built once and reused on later connects.
        if (nVar.h == null) {
            nVar.h = MediaSessionCompat$Token.g(nVar.b.getSessionToken(), null);
        }
        MediaSessionCompat$Token mediaSessionCompat$Token = nVar.h;
        android.support.v4.media.session.o oVar = new android.support.v4.media.session.o(basePlayerActivity, mediaSessionCompat$Token);
        basePlayerActivity.getWindow().getDecorView().setTag(R.id.media_controller_compat_view_tag, oVar);
        MediaSession.Token token = (MediaSession.Token) oVar.b.s;
        basePlayerActivity.setMediaController(new MediaController(basePlayerActivity, token));
        app.player2.BasePlayerActivity basePlayerActivity2 = host;
        basePlayerActivity2.getClass();
        android.support.v4.media.session.o oVar2 = android.support.v4.media.session.o.a(basePlayerActivity2);
        app.player2.MediaSessionCallbackHandler mediaSessionCallbackHandler = basePlayerActivity2.sessionCallback;
        // A null sessionCallback throws before anything is registered or delivered.
        if (mediaSessionCallbackHandler == null) {
            oVar2.getClass();
            throw new IllegalArgumentException("callback must not be null");
        }
        // A second registration only logs a warning, but the current metadata, state and queue
        // below are still delivered.
        if (!oVar2.c.add(mediaSessionCallbackHandler)) {
            Log.w("MediaControllerCompat", "the callback has already been registered");
        } else {
            // The Handler uses the looper of the thread running this method.
            Handler handler = new Handler();
            mediaSessionCallbackHandler.setHandler(handler);
            android.support.v4.media.session.h hVar = oVar2.a;
            hVar.a.registerCallback(mediaSessionCallbackHandler.callback, handler);
            synchronized (hVar.b) {
                // Without the extra binder the callback is kept in the pending list instead of the
                // map.
                if (hVar.e.r() != null) {
                    android.support.v4.media.session.g_2 fVar = new android.support.v4.media.session.g_2(mediaSessionCallbackHandler);
                    hVar.d.put(mediaSessionCallbackHandler, fVar);
                    mediaSessionCallbackHandler.binderHandler = fVar;
                    try {
                        // catch節を有効にするため
                        if (false) {
                            throw (RemoteException) null;
                        }
                        hVar.e.r().D0(fVar);
                        mediaSessionCallbackHandler.sendToHandler(13, null, null);
                    } catch (RemoteException e2) {
                        Log.e("MediaControllerCompat", "Dead object in registerCallback.", e2);
                    }
                } else {
                    mediaSessionCallbackHandler.binderHandler = null;
                    hVar.c.add(mediaSessionCallbackHandler);
                }
            }
        }
        app.player2.MediaSessionCallbackHandler metadataCallback = basePlayerActivity2.sessionCallback;
        MediaMetadata metadata = oVar2.a.a.getMetadata();
        MediaMetadataCompat metadataCompat;
        // A null metadata is delivered as null.
        if (metadata != null) {
            q.b_2 keyTypes = MediaMetadataCompat.u;
            Parcel parcel = Parcel.obtain();
            // The parcel must be rewound to 0 before reading back, and recycled afterwards.
            metadata.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            metadataCompat = MediaMetadataCompat.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            metadataCompat.s = metadata;
        } else {
            metadataCompat = null;
        }
        metadataCallback.onMetadataChanged(metadataCompat);
        app.player2.MediaSessionCallbackHandler stateCallback = basePlayerActivity2.sessionCallback;
        android.support.v4.media.session.h controllerImpl = oVar2.a;
        MediaSessionCompat$Token sessionToken = controllerImpl.e;
        PlaybackStateCompat playbackStateCompat;
        fetchState: {
            // The binder state is preferred; if it is missing or fails, the state comes from the
            // controller, and null is delivered when there is none.
            if (sessionToken.r() != null) {
                try {
                    // catch節を有効にするため
                    if (false) {
                        throw (RemoteException) null;
                    }
                    playbackStateCompat = sessionToken.r().p1();
                    // Skips the fallback when the binder call succeeded.
                    break fetchState;
                } catch (RemoteException e3) {
                    Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", e3);
                }
            }
            PlaybackState playbackState = controllerImpl.a.getPlaybackState();
            playbackStateCompat = playbackState != null ? PlaybackStateCompat.g(playbackState) : null;
        }
        stateCallback.onPlaybackStateChanged(playbackStateCompat);
        app.player2.MediaSessionCallbackHandler queueCallback = basePlayerActivity2.sessionCallback;
        List<MediaSession.QueueItem> list = oVar2.a.a.getQueue();
        // With no queue, null is delivered, not an empty list.
        ArrayList arrayList = list != null ? MediaSessionCompat$QueueItem.g(list) : emptyQueue;
        // getClass() throws if sessionCallback is null, even though onQueueChanged is static.
        queueCallback.getClass();
        MediaSessionCallbackHandler.onQueueChanged(arrayList);
    }

    /**
     * Nothing happens on this callback.
     */
    @Override
    public final void k() {
        int size2 = FragmentHostActivity.NO_REQUEST;
    }

    /**
     * Nothing happens on this callback.
     */
    @Override
    public final void l() {
        int size2 = FragmentHostActivity.NO_REQUEST;
    }
}
