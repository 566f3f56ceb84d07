/*
 * Loads tags and refreshes the fragment's current track in the background, then updates the title
 * on the main thread.
 */
package app.chapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun serviceStartJob(owner: DetailFragment) {
    val item = owner.track ?: return
    item.loadTags()
    var track = owner.track ?: return
    // Each later step runs only while the fragment still shows the same track, so a stale track
    // never updates the title.
    if (item != track) return
    if (item.comment == null) {
        item.loadTags()
    }
    track = owner.track ?: return
    if (item != track) return
    val ctx = owner.context ?: return
    item.refresh(ctx)
    track = owner.track ?: return
    if (item != track) return
    withContext(Dispatchers.Main) {
        owner.updateTitle()
    }
}
