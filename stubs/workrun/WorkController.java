// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package workrun;

public class WorkController {
    public final Processor processor = new Processor();

    public static class Processor {
        public boolean startWork(String workSpecId, Object token) {
            return false;
        }
    }
}
