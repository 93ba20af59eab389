package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background jobs run on a fixed pool sized by the processor count; main-thread work is posted
 * to the main looper.
 */
public class ThreadPoolTaskExecutor implements TaskExecutor {
    private final ExecutorService backgroundTasks =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainThreadTasks = mainHandler::post;

    @Override
    public ExecutorService forBackgroundTasks() {
        return backgroundTasks;
    }

    @Override
    public Executor forMainThreadTasks() {
        return mainThreadTasks;
    }

    @Override
    public void shutdown() {
        backgroundTasks.shutdown();
    }
}
