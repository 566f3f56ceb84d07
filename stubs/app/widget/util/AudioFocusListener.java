// Stand-in for the idle "GmsDynamite" thread of the served Google Play services basement
// (internal), as the shrunk dynamite loader code in app.widget.util.AppHelper starts it (dead
// code): it only keeps its context class loader alive.
package app.widget.util;

public final class AudioFocusListener extends Thread {
    public AudioFocusListener(ThreadGroup group, String name) {
        super(group, name);
    }

    @Override
    public void run() {
        synchronized (this) {
            while (true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
