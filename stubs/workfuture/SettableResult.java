// Stand-in for a WorkManager internal that the shrinker merged into app.dispatch.MultiTask; the served
// work-runtime keeps its own copy package-private. Only the members that branch calls.
package workfuture;

import java.util.concurrent.ExecutionException;

import asyncresult.AsyncResult;

public class SettableResult {
    public boolean setFuture(AsyncResult future) {
        return false;
    }

    public boolean setException(Throwable throwable) {
        return false;
    }

    public Object get() throws InterruptedException, ExecutionException {
        return null;
    }
}
