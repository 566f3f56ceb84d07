package app.explorer;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.player.PlaybackHelper;
import history.HistoryDatabase;

/**
 * Results of DeleteFragment's two system prompts. Kind 0 is the API 29 prompt for a file the app
 * may not change (RecoverableSecurityException): when granted, the file, put back at the head of
 * pendingFiles, is tried again; when refused it counts as failed. Kind 1 is the API 30 delete
 * request for failedFiles: when granted, they are deleted (and leave the history), otherwise they
 * count as failed. Either way the fragment then goes on with its queue.
 */
public final class DeleteResultCallback implements ActivityResultCallback<ActivityResult> {
    public final DeleteFragment owner;
    public final int kind;

    public DeleteResultCallback(DeleteFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        DeleteFragment fragment = this.owner;
        boolean granted = result != null && result.getResultCode() == Activity.RESULT_OK;
        if (kind == 0) {
            if (granted) {
                fragment.updateUi();
            } else {
                fragment.advanceQueue();
            }
            return;
        }
        if (granted) {
            for (Object item : fragment.failedFiles) {
                String path = ((MediaItem) item).getFilePath();
                synchronized (PlaybackHelper.INSTANCE) {
                    HistoryDatabase history = HistoryDatabase.instance;
                    if (history != null) {
                        history.removeEntry(path);
                        SQLiteDatabase db = history.database;
                        if (db != null) {
                            db.delete("rplayer_history", "path=?", new String[]{path});
                        }
                    }
                }
            }
            fragment.deletedFiles.addAll(fragment.failedFiles);
        } else {
            fragment.processedFiles.addAll(fragment.failedFiles);
        }
        fragment.failedFiles.clear();
        fragment.updateUi();
    }
}
