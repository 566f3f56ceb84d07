/*
 * Maintains the shared playlist history held in PlaylistHistory.instance. getHistory loads it
 * lazily from its JSON file, trimHistory prunes it in place, and saveHistory trims it and then
 * writes it. Trimming drops every entry whose list is empty. Among unlocked non-empty entries, it
 * keeps only the first four in list order. Locked non-empty entries are never removed.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.jvm.internal.Intrinsics;

import app.dialog.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class PlaylistHistoryUtil {
   public static final void trimHistory() {
      ArrayList<PlaylistInfo> removeList = new ArrayList<>();
      ArrayList<PlaylistInfo> removeList2 = new ArrayList<>();
      PlaylistHistory history = PlaylistHistory.instance;
      if (history == null) {
         return;
      }
      List<PlaylistInfo> infos = history.getList();
      if (infos == null) {
         return;
      }
      // Locked entries with an empty list still fall into the first group and are removed.
      for (PlaylistInfo obj : infos) {
         if (obj.getList().size() == 0) {
            removeList.add(obj);
         } else if (!obj.getLock()) {
            removeList2.add(obj);
         }
      }

      if (removeList.size() > 0) {
         Intrinsics.checkNotNullParameter("PlaylistHistory:サイズ0削除:" + removeList.size(), "text");
      }

      // Each removal step re-reads PlaylistHistory.instance and checks it and its list for null
      // again.
      PlaylistHistory current = PlaylistHistory.instance;
      if (current != null) {
         List<PlaylistInfo> currentList = current.getList();
         if (currentList != null) {
            currentList.removeAll(removeList);
         }
      }

      // Example: with six unlocked non-empty entries, the first four stay and the last two are
      // removed; with four or fewer, nothing is removed by count.
      if (removeList2.size() > 4) {
         // 先頭の4件は残す
         for (int count = 0; count < 4; ++count) {
            if (removeList2.isEmpty()) {
               throw new NoSuchElementException("List is empty.");
            }
            removeList2.remove(0);
         }

         if (removeList2.size() > 0) {
            Intrinsics.checkNotNullParameter("PlaylistHistory:ヒストリー数制限 削除:" + removeList2.size(), "text");
         }

         PlaylistHistory latest = PlaylistHistory.instance;
         if (latest != null) {
            List<PlaylistInfo> latestList = latest.getList();
            if (latestList != null) {
               latestList.removeAll(removeList2);
            }
         }
      }

   }

   public static final PlaylistHistory getHistory() {
      PlaylistHistory history = PlaylistHistory.instance;
      if (history == null) {
         // A null result from the file read is replaced by an empty history, which becomes the
         // cached instance.
         PlaylistHistory loaded = (PlaylistHistory) SettingsManager.readJsonWithBackup(PlaylistHistory.filename, PlaylistHistory.type);
         if (loaded == null) {
            loaded = new PlaylistHistory();
         }

         PlaylistHistory.instance = loaded;
         history = PlaylistHistory.instance;
         if (history == null) {
            history = new PlaylistHistory();
         }
      }

      return history;
   }

   public static final void saveHistory() {
      // Trimming and writing both run under the HistoryLock.INSTANCE monitor, so code holding the
      // same monitor never runs between the trim and the write.
      synchronized (HistoryLock.INSTANCE) {
         trimHistory();
         SettingsManager.writeJsonFile(PlaylistHistory.filename, PlaylistHistory.instance, PlaylistHistory.type);
      }
   }
}
