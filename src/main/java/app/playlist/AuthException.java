package app.playlist;

/**
 * The type of the task executor (TaskExecutorHolder.executor) as the shrunk task waiting in
 * app.widget.util.AppHelper hands it on; app.handlers.ComponentDelegate carries it too.
 */
public interface AuthException {
}
