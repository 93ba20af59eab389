package webdav.impl;

import executor.ThreadPoolTaskExecutor;
import executor.TaskExecutor;

public class AppExecutors {

    private final TaskExecutor executor;

    private AppExecutors() {
        executor = new ThreadPoolTaskExecutor();
    }

    public static AppExecutors getInstance() {
        return InstanceHolder.getInstance();
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public void shutdown() {
        executor.shutdown();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization runs
     * once even with concurrent first calls.
     */
    private static class InstanceHolder {
        private static final AppExecutors INSTANCE = new AppExecutors();
        public static AppExecutors getInstance() {
            return INSTANCE;
        }
    }
}
