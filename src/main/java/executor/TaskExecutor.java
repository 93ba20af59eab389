package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Where work runs: a pool for background jobs, and the main thread.
 */
public interface TaskExecutor {
    ExecutorService forBackgroundTasks();

    Executor forMainThreadTasks();

    void shutdown();
}
