/*
 * Runs each Runnable as the body of a new AsyncQuery from one shared instance. The query's result
 * is not used, so tasks report through their own callbacks, as MediaLoadTask does.
 */
package modules.picker.executor;

import app.shared.client.base.view.helper.AsyncQuery;

/** Runs the picker's load tasks off the main thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        new AsyncQuery<Void>() {
            @Override
            public void query(Result result) {
                task.run();
            }
        }.execute();
    }
}
