/*
 * Turns a click into one chapter-list action on the owning ChapterListFragment, chosen by an
 * action id fixed at construction: 0 closes, 1 clears the selection, 2 deletes the selected
 * chapters, 3 inserts a chapter at the current playback position, and any other id opens help. The
 * delete and add paths edit the fragment's adapter and then call highlightCurrentPosition and
 * saveChapters, so the highlight and the stored chapter JSON follow each edit.
 */
package app.chapter;

import android.os.SystemClock;
import android.view.View;

import app.dialog.SelectableAdapter;
import app.player.PlaybackHelper;
import app.util.AppUtils;
import jp.gr.java_conf.dbit.struct.CueObject;
import jp.gr.java_conf.dbit.struct.CueRow;

import checks.Check;

import history.HistoryDatabase;

public final class ChapterListClickListener
    implements 
               View.OnClickListener
{
    /**
     * Fixed at construction; every id above 3 reaches the help branch.
     */
    public final int action;
    public final ChapterListFragment owner;
  public ChapterListClickListener(ChapterListFragment thiz, int actionId) {
    action = actionId;
    owner = thiz;
  }
  @Override
  public final void onClick(View view) {
    switch(action) {
      case 0: {
        String tag = ChapterListFragment.TAG;
        ChapterListFragment fragment = owner;
        Check.checkParameter(fragment, "this$0");
        fragment.setFragmentResult(true, null);
        return;
      }
      case 1: {
        String tag = ChapterListFragment.TAG;
        ChapterListFragment fragment = owner;
        Check.checkParameter(fragment, "this$0");
        SelectableAdapter selectableadapter = fragment.adapter;
        if (selectableadapter == null) {
          Check.throwUninitialized("adapter");
          throw null;
        }
        selectableadapter.clearSelection();
        fragment.updateVisibility();
        return;
      }
      case 2: {
        String tag = ChapterListFragment.TAG;
        ChapterListFragment fragment = owner;
        Check.checkParameter(fragment, "this$0");
        PlaylistEntryAdapter adapter = fragment.adapter;
        if (adapter == null) {
          Check.throwUninitialized("adapter");
          throw null;
        }
        // Rows go first; highlightCurrentPosition then recomputes the index against the shorter
        // list, updateVisibility resets the layout, and saveChapters persists the result.
        adapter.removeItems(adapter.selectedItems);
        fragment.highlightCurrentPosition();
        fragment.updateVisibility();
        fragment.saveChapters();
        return;
      }
      case 3: {
        ChapterListFragment fragment = owner;
        String tag = ChapterListFragment.TAG;
        Check.checkParameter(fragment, "this$0");
        long positionMs;
        // 3 is PlaybackStateCompat.STATE_PLAYING; only then is the snapshot extrapolated, e.g.
        // 60000 ms reported 2000 ms ago at speed 1.5 gives 63000. Otherwise, or with a -1
        // position, the position saved for this path is used, or 0 with no database.
        if (fragment.playbackState == 3 && fragment.positionMs != -1L) {
          // Estimate the current position from the last reported playback state
          float elapsed = (SystemClock.elapsedRealtime() - fragment.positionTimestamp) * fragment.playbackSpeed;
          positionMs = (long) (fragment.positionMs + elapsed);
        } else {
          String path = fragment.path;
          Check.checkParameter(path, "path");
          synchronized (PlaybackHelper.INSTANCE) {
            HistoryDatabase database = HistoryDatabase.instance;
            positionMs = database != null ? database.getPosition(path) : 0L;
          }
        }
        PlaylistEntryAdapter adapter2 = fragment.adapter;
        if (adapter2 == null) {
          Check.throwUninitialized("adapter");
          throw null;
        }
        int size = adapter2.items.size();
        int index = 0;
        // Walks the cues, kept sorted by msec, to the first one starting after the position: cues
        // at 0, 30000 and 90000 with a position of 63000 stop at index 2, and the new cue goes
        // before 90000.
        while (true) {
          if (index < size) {
            long msec = ((CueObject) adapter2.items.get(index)).msec;
            // An exact match adds nothing, but the highlight and save below still run.
            if (msec == positionMs) {
              // A chapter already starts at this position
              break;
            }
            if (msec <= positionMs) {
              index++;
              continue;
            }
            Check.checkParameter("insert:inset pos=" + index, "text");
            CueObject cue = new CueObject((int) positionMs, "");
            long fileId = adapter2.fileId;
            // The new row ends where the cue it is inserted before starts, 90000 in the example
            // above.
            long end = index < adapter2.items.size() ? ((CueObject) adapter2.items.get(index)).msec : fileId;
            // items2 and items get the same index so the rows stay parallel to the cues; only the
            // items insert and its notification run under the adapter's lock.
            adapter2.items2.add(index, new CueRow(cue, end, adapter2.mode));
            synchronized (adapter2.lock) {
              adapter2.items.add(index, cue);
              adapter2.notifyItemRangeInserted(index, 1);
            }
          } else {
            // Past every cue: append, with the row ending at fileId, which onMetadataChanged sets
            // to the media duration.
            CueObject cue = new CueObject((int) positionMs, "");
            adapter2.items2.add(new CueRow(cue, adapter2.fileId, adapter2.mode));
            adapter2.addItem(cue);
          }
          adapter2.refreshItems();
          break;
        }
        fragment.highlightCurrentPosition();
        fragment.saveChapters();
        return;
      }
      default: {
        String tag = ChapterListFragment.TAG;
        ChapterListFragment fragment = owner;
        Check.checkParameter(fragment, "this$0");
        AppUtils.showHelp(fragment.getParentFragmentManager());
        return;
      }
    }
  }
}
