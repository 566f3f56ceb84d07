// Stand-in for the Mobile Ads SDK (not served here): only the members the app calls; no ad is ever shown.
package D4;

/** The SDK's background pinger thread; nothing to send here. */
public final class WorkerThread extends Thread {
    public WorkerThread(String url, int kind) {
        super("AdWorker");
    }

    @Override
    public void run() {
    }
}
