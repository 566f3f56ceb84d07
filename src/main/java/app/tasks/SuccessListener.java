package app.tasks;

/** A task's success listener (tasks.TaskListener, the Google Play services one), as DispatchHolder implements it. */
public interface SuccessListener extends tasks.TaskListener {
}
