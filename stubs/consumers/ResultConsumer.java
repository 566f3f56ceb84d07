// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package consumers;

public interface ResultConsumer {
}
