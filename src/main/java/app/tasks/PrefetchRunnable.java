package app.tasks;

import java.util.Iterator;

import app.explorer.CachedMediaDataSource;

/**
 * The background prefetch of CachedMediaDataSource: takes the queued blocks (pendingBlocks) in
 * order and loads each into the current instance's cache, until none is left; then it clears
 * prefetchThread, so the next read may start another. kind is the number this runnable had in the
 * shrunk build; it is not used.
 */
public final class PrefetchRunnable implements Runnable {
    public final int kind;

    public PrefetchRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        while (true) {
            Integer block;
            synchronized (CachedMediaDataSource.pendingLock) {
                Iterator<Integer> it = CachedMediaDataSource.pendingBlocks.iterator();
                if (!it.hasNext()) {
                    CachedMediaDataSource.prefetchThread = null;
                    return;
                }
                block = it.next();
                it.remove();
            }
            CachedMediaDataSource source = CachedMediaDataSource.instance;
            if (source != null) {
                try {
                    source.loadBlock(block);
                    CachedMediaDataSource.loadedBlocks.add(block);
                } catch (java.io.IOException e) {
                    // A block that fails to load is read again synchronously by the next readAt.
                }
            }
        }
    }
}
