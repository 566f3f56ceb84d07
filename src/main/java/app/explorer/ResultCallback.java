/*
 * Callbacks for DeleteFragment results, with kind choosing the case. Kind 0 takes a Boolean and
 * either refreshes the screen or skips to the next queued item. Kind 1 takes an Intent and may
 * mark waiting files as done, kind 2 takes a Bundle from a dialog and advances the queue, and any
 * other kind restarts deletion of every listed file on a new thread when given true.
 */
package app.explorer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.views.LayoutBinding;
import app.dialog.SelectableAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Check;

public final class ResultCallback extends Lambda implements Function1 {
    public final int kind;
    public final DeleteFragment owner;

    public ResultCallback(DeleteFragment deleteFragment, int i) {
        super(1);
        this.kind = i;
        this.owner = deleteFragment;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                // A null value here fails on unboxing, so kind 0 needs a Boolean.
                boolean success = (Boolean) value;
                DeleteFragment fragment = this.owner;
                if (success) {
                    fragment.updateUi();
                } else {
                    fragment.advanceQueue();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Intent intent = (Intent) value;
                Check.checkParameter("GoogleDrive再認証:" + intent, "text");
                DeleteFragment fragment = this.owner;
                // A null intent moves every file list held in resultMap into processedFiles and
                // empties the map, so those files count as handled; with an intent the map is
                // kept. updateUi runs either way.
                if (intent == null) {
                    for (Object item : fragment.resultMap.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        fragment.processedFiles.addAll((Collection) entry.getValue());
                    }

                    fragment.resultMap.clear();
                }

                fragment.updateUi();
                return Unit.INSTANCE;
            }
            case 2:
                Check.checkParameter((Bundle) value, "it");
                // Closing the denial dialog lets the queue go on to the next item.
                this.owner.advanceQueue();
                return Unit.INSTANCE;
            // On a true value, all adapter items become pending again and earlier failures are
            // cleared. binding.overlay is shown, and DeleteTask runs on a new thread.
            default: {
                if ((Boolean) value) {
                    DeleteFragment fragment = this.owner;

                    SelectableAdapter adapter = fragment.adapter;
                    // adapter and binding must be set before this runs; if not,
                    // Check.throwUninitialized is called, and should it return, throw null raises
                    // a NullPointerException.
                    if (adapter == null) {
                        Check.throwUninitialized("adapter");
                        throw null;
                    }
                    List list = adapter.items;
                    ArrayList pendingFiles = fragment.pendingFiles;
                    pendingFiles.clear();
                    // Every adapter item becomes pending again and earlier failures are cleared
                    // before the new run.
                    pendingFiles.addAll(list);
                    fragment.failedFiles.clear();
                    LayoutBinding binding = fragment.binding;
                    if (binding == null) {
                        Check.throwUninitialized("binding");
                        throw null;
                    }
                    // 0 is View.VISIBLE; the overlay is shown before DeleteRunnable kind 1 starts
                    // on its own thread.
                    binding.overlay.setVisibility(0);
                    DeleteRunnable task = new DeleteRunnable(fragment, 1);
                    new Thread(task).start();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
