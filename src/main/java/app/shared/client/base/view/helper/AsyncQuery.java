package app.shared.client.base.view.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs query off the main thread and hands its Result to the QueryCallback on the main thread.
 * An exception thrown by query arrives as the callback's error.
 */
public abstract class AsyncQuery<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger RUNNING = new AtomicInteger();

    public class Result {
        public T data;
        public Exception error;
        public int count;
    }

    public interface QueryCallback<T> {
        default void onBegin() {
        }

        void handle(Exception error, T data, int source);
    }

    private QueryCallback<T> callback;

    public abstract void query(Result result) throws Exception;

    public AsyncQuery<T> setCallback(QueryCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        if (callback != null) {
            callback.onBegin();
        }
        RUNNING.incrementAndGet();
        EXECUTOR.execute(() -> {
            Result result = new Result();
            try {
                query(result);
            } catch (Exception e) {
                result.error = e;
            }
            MAIN.post(() -> {
                try {
                    if (callback != null) {
                        callback.handle(result.error, result.data, result.count);
                    }
                } finally {
                    RUNNING.decrementAndGet();
                }
            });
        });
    }

    /** Queries started and not yet handed back to the main thread. */
    public static int running() {
        return RUNNING.get();
    }
}
