/*
 * Coroutine body that refreshes a DetailFragment's title for a given item, reloads its HTML and
 * hides the loading layout. It does nothing if the fragment's track has changed since the
 * coroutine was built, so a late result cannot overwrite a newer item.
 */
package app.chapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.databinding.ChapterListBinding;
import app.explorer.MediaItem;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class TitleUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaItem item;
    public final DetailFragment owner;

    public TitleUpdateContinuation(MediaItem item, DetailFragment playerService, Continuation continuation) {
        super(2, continuation);
        this.item = item;
        this.owner = playerService;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TitleUpdateContinuation(this.item, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance through create before running its body.
        return ((TitleUpdateContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure.
        ResultKt.throwOnFailure(obj);
        DetailFragment playerService = this.owner;
        if (!Intrinsics.areEqual(this.item, playerService.track)) {
            return Unit.INSTANCE;
        }
        MediaItem mediaItem = playerService.track;
        // A null track or a null display name both give an empty title.
        String displayName = "";
        if (mediaItem != null) {
            displayName = mediaItem.getDisplayName();
            if (displayName == null) displayName = "";
        }
        ChapterListBinding binding = playerService.binding;
        if (binding != null) {
            ((TextView) binding.titleView).setText(displayName);

            // binding is read again after loadHtml, before the loading layout is hidden.
            playerService.loadHtml();
            binding = playerService.binding;
            if (binding != null) {
                ((FrameLayout) binding.loadingLayout).setVisibility(8);
                return Unit.INSTANCE;
            }
        }
        // Reached when binding is null at either read.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
