// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package workrun;

import asyncresult.AsyncResult;
import workcore.WorkResult;
import workspecs.WorkSpecRecord;

public class WorkRunner {
    public static final String TAG = "WorkerWrapper";
    public WorkSpecRecord workSpec;
    public Worker worker;
    public AsyncResult workerResultFuture;
    public WorkResult result;

    public void onWorkFinished() {
    }

    public interface Worker {
        AsyncResult startWork();
    }
}
