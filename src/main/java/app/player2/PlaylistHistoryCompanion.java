/*
 * A one-argument callback taking a Bundle, with its action on BasePlayerActivity chosen by kind:
 * kinds 0 and 1 send codes through the activity's invoke, while kind 2 and every other kind call
 * onLoaded.
 */
package app.player2;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.player.PlaybackHelper;
import app.player.TaskMediaPlayer;

import java.util.List;

public final class PlaylistHistoryCompanion extends Lambda implements Function1 {
    public final int kind;
    public final BasePlayerActivity player;

    public PlaylistHistoryCompanion(BasePlayerActivity basePlayerActivity, int i) {
        super(1);
        this.kind = i;
        this.player = basePlayerActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        BasePlayerActivity basePlayerActivity = this.player;
        int i = this.kind;
        Bundle bundle = (Bundle) obj;
        switch (i) {
            case 0:
                // Kind 0 acts only on a non-null bundle: code 4501 is sent, then
                // PlaybackHelper.startPlaylist runs with true.
                if (bundle != null) {
                    basePlayerActivity.invoke(null, 4501, null, null);
                    List list = TaskMediaPlayer.playlists;
                    PlaybackHelper.startPlaylist(basePlayerActivity, true);
                    break;
                }
                break;
            case 1:
                // Kind 1 always sends 4400 with zeros; 4501 follows only when the bundle has
                // updatePlaylist true, and a null bundle or a missing key counts as false.
                Integer num = 0;
                basePlayerActivity.invoke(null, 4400, num, num);
                if (bundle != null && bundle.getBoolean("updatePlaylist")) {
                    basePlayerActivity.invoke(null, 4501, num, num);
                    break;
                }
                break;
            case 2:
                basePlayerActivity.onLoaded();
                break;
            default:
                basePlayerActivity.onLoaded();
                break;
        }
        return Unit.INSTANCE;
    }
}
