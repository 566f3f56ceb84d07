package A;

import app.media.MediaNotification;

/**
 * The app's own runnables that the shrinker merged under this name, told apart by kind.
 * Kind 21: the sleep timer of a player task ran out (posted by setSleepTimer): the task stops.
 */
public final class a_2 implements Runnable {

    public final Object owner;
    public final int kind;

    public a_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21: {
                MediaNotification task = (MediaNotification) owner;
                MediaNotification.updatedAt = 0L;
                task.sendCommand("stop", null);
                break;
            }
            default:
                break;
        }
    }
}
