package app.tasks;

/** A task's cancel listener (tasks.TaskObserver, the Google Play services one), as DispatchHolder implements it. */
public interface CancelListener extends tasks.TaskObserver {
}
