// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package workcore;

public class TaskLog {
    private static final TaskLog INSTANCE = new TaskLog();

    public static TaskLog get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
    }

    public void info(String tag, String message, Throwable throwable) {
    }

    public void error(String tag, String message) {
    }

    public void error(String tag, String message, Throwable throwable) {
    }
}
