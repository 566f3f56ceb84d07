package app.media;

/**
 * The owner of the player tasks (the service); set as PlayerNotification.callback.
 */
public interface TaskListener {
}
