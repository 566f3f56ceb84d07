package runnables;

import android.content.Context;

import java.util.ArrayList;

import app.explorer.MediaItem;

import com.google.android.gms.internal.auth.m_2;

import kotlin.Pair;
import kotlin.jvm.functions.Function3;

/**
 * The app's background jobs under one runnable, picked by kind. Kind 1 is the artwork loader that
 * m_2.A starts: it takes the queued items one by one, loads each item's icon, records the item as
 * done and hands the result to the callbacks waiting on the item (its children), then ends and
 * clears MediaItem.workerThread when the queue is empty.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;

    public IndexedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        while (true) {
            MediaItem item;
            synchronized (MediaItem.itemsLock) {
                if (MediaItem.loadedItems.isEmpty()) {
                    MediaItem.workerThread = null;
                    return;
                }
                item = (MediaItem) MediaItem.loadedItems.remove(0);
            }
            Context context = m_2.n();
            if (context == null) {
                continue;
            }
            Object assigned = Boolean.FALSE;
            Object refreshAll = Boolean.FALSE;
            try {
                Pair result = item.fetchIcon(context);
                assigned = result.getFirst();
                refreshAll = result.getSecond();
            } catch (RuntimeException e) {
                // An icon that cannot be read leaves the item as it is; the queue goes on.
            }
            synchronized (MediaItem.tagsLock) {
                MediaItem.completedMap.put(item.getFilePath(), item);
            }
            ArrayList callbacks = new ArrayList(item.children);
            for (Object callback : callbacks) {
                if (callback instanceof Function3) {
                    item.children.remove(callback);
                    ((Function3) callback).invoke(item, assigned, refreshAll);
                }
            }
        }
    }
}
