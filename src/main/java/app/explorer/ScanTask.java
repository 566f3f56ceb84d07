package app.explorer;

import android.app.Activity;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import java.util.ArrayList;

/**
 * Moves DeleteFragment's cloud files (resultMap, by account) to the drive's bin on a worker thread,
 * then lets the fragment go on. When an account needs signing in again, its sign-in screen is
 * started and ResultCallback kind 1 handles the answer; the files not yet moved stay in resultMap.
 */
public final class ScanTask implements Runnable {
    public final DeleteFragment owner;
    public final int kind;

    public ScanTask(DeleteFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        DeleteFragment fragment = this.owner;
        ArrayList<DriveFile> trashed = new ArrayList<>();
        ArrayList<DriveFile> failed = new ArrayList<>();
        try {
            CloudHelper.trashGroups(fragment.resultMap, trashed, failed);
            fragment.resultMap.clear();
        } catch (UserRecoverableAuthIOException e) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> fragment.launchSecond(e.getIntent(), new ResultCallback(fragment, 1)));
            }
            return;
        } finally {
            fragment.deletedFiles.addAll(trashed);
            fragment.processedFiles.addAll(failed);
        }
        fragment.updateUi();
    }
}
