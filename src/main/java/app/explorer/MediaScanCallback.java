/*
 * Waits for a media scan to complete and then refreshes the explorer. runOnUiThread moves the
 * explorer call onto the main thread whichever thread delivers the scan result. `which` 0
 * schedules DirActionRunnable selector 1 (browseDirectory), and any other value schedules selector
 * 0 (refreshIfCurrent), so the selector is inverted on the way through. Nothing is scheduled if
 * the explorer has no activity when the scan completes.
 */
package app.explorer;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import checks.Check;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    public final int which;

    public final FragmentExplorer explorer;

    public final DirInfo dirInfo;

    public MediaScanCallback(FragmentExplorer fragmentExplorer, DirInfo dirInfo, int i) {
        this.which = i;
        this.explorer = fragmentExplorer;
        this.dirInfo = dirInfo;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (this.which) {
            case 0:
                FragmentExplorer fragmentExplorer = this.explorer;
                Check.checkParameter(fragmentExplorer, "this$0");
                DirInfo dirInfo = this.dirInfo;
                Check.checkParameter(dirInfo, "$obj");
                Check.checkParameter(path, "<anonymous parameter 0>");
                Check.checkParameter(uri, "<anonymous parameter 1>");
                // getActivity() is read at completion time, not at construction, so a scan that
                // finishes after detaching is ignored.
                Activity activity = fragmentExplorer.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new DirActionRunnable(fragmentExplorer, dirInfo, 1));
                }
                break;
            default:
                FragmentExplorer fragmentExplorer2 = this.explorer;
                Check.checkParameter(fragmentExplorer2, "this$0");
                DirInfo dirInfo2 = this.dirInfo;
                Check.checkParameter(dirInfo2, "$obj");
                Check.checkParameter(path, "<anonymous parameter 0>");
                Check.checkParameter(uri, "<anonymous parameter 1>");
                Activity activity2 = fragmentExplorer2.getActivity();
                if (activity2 != null) {
                    activity2.runOnUiThread(new DirActionRunnable(fragmentExplorer2, dirInfo2, 0));
                }
                break;
        }
    }
}
