/*
 * Three-argument callback that runs when a media item changes. It checks whether the changed
 * item's file path matches what its owner currently shows. On a match it posts a DispatchRunnable
 * carrying the captured item to the owner's handler, so the follow-up work runs through that
 * handler. The kind picks the owner type, the path it compares against and the runnable code.
 */
package app.chapter;

import jp.gr.java_conf.dbit.radioplayer.MainActivity;
import jp.gr.java_conf.dbit.radioplayer.VideoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.explorer.MediaItem;
import app.tasks.DispatchRunnable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlaybackChangeHandler extends Lambda implements Function3 {
    public final int kind;
    public final MediaItem item;
    public final Object owner;

    @Override
    public final Object invoke(Object item, Object obj, Object obj2) {
        onChanged((MediaItem) item, obj, obj2);
        return Unit.INSTANCE;
    }

    public final void onChanged(MediaItem mediaItem, Object obj, Object obj2) {
        // Both extra arguments are cast and unboxed, so a null or non-Boolean value there throws.
        Boolean bool = (Boolean) obj;
        bool.booleanValue();
        Boolean bool2 = (Boolean) obj2;
        bool2.booleanValue();

        switch (this.kind) {
            case 0:
                // With no track the comparison is against null, so it matches only an item whose
                // path is also null. On a match it posts this.item, the item captured at
                // construction, not the argument.
                if (Intrinsics.areEqual(mediaItem.getFilePath(), ((DetailFragment) this.owner).track != null ? ((DetailFragment) this.owner).track.getFilePath() : null)) {
                    ((DetailFragment) this.owner).handler.post(new DispatchRunnable((DetailFragment) this.owner, 7, this.item));
                    return;
                }
                return;
            case 1:
                // This case compares against MainActivity's pendingCoverPath.
                if (Intrinsics.areEqual(mediaItem.getFilePath(), ((MainActivity) this.owner).pendingCoverPath)) {
                    ((MainActivity) this.owner).delayHandler.post(new DispatchRunnable((MainActivity) this.owner, 9, this.item));
                    return;
                }
                return;
            default:
                // This case compares against VideoActivity's titleText.
                if (Intrinsics.areEqual(mediaItem.getFilePath(), ((VideoActivity) this.owner).titleText)) {
                    ((VideoActivity) this.owner).handler.post(
new DispatchRunnable((VideoActivity) this.owner, 10, this.item));
                    return;
                }
                return;
        }
    }

    /**
     * The owner must match the kind: DetailFragment for 0, MainActivity for 1 and VideoActivity
     * otherwise.
     */
    public PlaybackChangeHandler(Object obj, MediaItem mediaItem, int i) {
        super(3);
        this.kind = i;
        this.owner = obj;
        this.item = mediaItem;
    }
}
