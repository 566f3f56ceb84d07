// Stand-in for the task implementation of the served Google Play services tasks (internal), as
// the shrunk task waiting in app.widget.util.AppHelper uses it (dead code): a Task with its
// cancel flag and listener queue.
package tasks;

import com.google.android.gms.tasks.Task;

import taskqueue.ListenerQueue;

public abstract class SourceType extends Task<Object> {
    public boolean canceled;
    public final ListenerQueue listenerQueue = new ListenerQueue();

    /** Runs the queued listeners once the task has completed. */
    public abstract void flushIfComplete();
}
