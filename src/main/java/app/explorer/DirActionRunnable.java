/*
 * Moves one explorer action onto the thread that runs it: `which` 0 calls refreshIfCurrent with
 * the stored DirInfo, and any other value calls browseDirectory. MediaScanCallback creates these
 * runnables and hands them to runOnUiThread.
 */
package app.explorer;

import checks.Check;
import jp.gr.java_conf.dbit.browser.FragmentExplorer;
import jp.gr.java_conf.dbit.struct.DirInfo;

public final class DirActionRunnable implements Runnable {

    /**
     * Only 0 is tested. Every other value selects browseDirectory.
     */
    public final int which;

    public final FragmentExplorer explorer;

    public final DirInfo dirInfo;

    public DirActionRunnable(FragmentExplorer fragmentExplorer, DirInfo dirInfo, int i) {
        this.which = i;
        this.explorer = fragmentExplorer;
        this.dirInfo = dirInfo;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0:
                FragmentExplorer fragmentExplorer = this.explorer;
                Check.checkParameter(fragmentExplorer, "this$0");
                DirInfo dirInfo = this.dirInfo;
                Check.checkParameter(dirInfo, "$obj");
                fragmentExplorer.refreshIfCurrent(dirInfo);
                break;
            default:
                FragmentExplorer fragmentExplorer2 = this.explorer;
                Check.checkParameter(fragmentExplorer2, "this$0");
                DirInfo dirInfo2 = this.dirInfo;
                Check.checkParameter(dirInfo2, "$obj");
                fragmentExplorer2.browseDirectory(dirInfo2);
                break;
        }
    }
}
