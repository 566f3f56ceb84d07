package app.tasks;

/** A task's failure listener (tasks.TaskCallback, the Google Play services one), as DispatchHolder implements it. */
public interface FailureListener extends tasks.TaskCallback {
}
