// Stand-in for TaskExecutors of the served Google Play services tasks, as the shrunk task waiting
// in app.widget.util.AppHelper reads it (dead code); no executor is set here.
package tasks;

import app.playlist.AuthException;

public final class TaskExecutorHolder {
    public static AuthException executor;

    private TaskExecutorHolder() {
    }
}
