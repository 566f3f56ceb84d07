// Stand-in for the serial executor of a served library (WorkManager's SerialExecutorImpl keeps
// scheduleNext package-private), as the shrinker merged its task into app.tasks.DispatchRunnable
// kind 1. Only the member that branch calls.
package app.playlist;

public class SourceType {
    public void next() {
    }
}
