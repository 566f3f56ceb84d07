/*
 * Passes gesture events to the video activity. A long press asks the activity's gesture view to
 * display the long-press gesture. When a gesture list is cleared, the activity gets event 6000
 * with a command text and, if a PlayerAction comes back for that list, a derived value for it.
 * When a command is detected, the activity gets event 6000 with no payload, then event 6001
 * carrying the PlayerAction looked up for that command.
 */
package app.player2;

import java.util.LinkedHashMap;
import java.util.List;

import androidx.emoji2.text.q_2;
import checks.Check;
import java.util.Collections;
import app.dialog.AppRegistry;
import app.dialog.GestureCallback;
import app.dialog.GestureType;
import app.dialog.PlayerAction;
import app.dialog.VideoHost;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;
import databinding.VideoBinding;

public final class VideoGestureHandler implements GestureCallback, VideoHost {
    public final VideoActivity activity;

    public VideoGestureHandler(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollMoved(float x, float y) {
    }

    @Override
    public void onLongPress(float x, float y) {
        VideoBinding videoBinding = this.activity.binding;
        if (videoBinding == null) {
            Check.throwUninitialized("binding");
            throw null;
        }
        // Passes an immutable one-element list holding only LONGPRESS.
        List gestures = Collections.singletonList(GestureType.LONGPRESS);
        videoBinding.gestureView.showGestures(gestures);
    }

    @Override
    public void onGesturesCleared(List gestures) {
        LinkedHashMap actionMap = AppRegistry.actionMap;
        String commandString = q_2.n(gestures);
        PlayerAction findPlayerAction = q_2.l("video", gestures);
        // The last argument is null whenever no PlayerAction is found for these gestures, so the
        // event then carries only the command text.
        this.activity.postEvent(null, 6000, commandString, findPlayerAction != null ? q_2.r(this.activity, findPlayerAction) : null);
    }

    @Override
    public void onGestureDetected(List command) {
        Check.checkNotNullParameter(command, "command");
        Check.checkNotNullParameter("gestureExecute " + command, "text");
        // Event 6000 is posted with no payload before event 6001 carries the action.
        this.activity.postEvent(null, 6000, null, null);
        LinkedHashMap actionMap = AppRegistry.actionMap;
        this.activity.postEvent(null, 6001, q_2.l("video", command), null);
    }
}
