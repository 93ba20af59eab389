/*
 * Runs tasks synchronously through a shared instance from InstanceHolder.
 */
package app.library;

/**
 * 统一任务调度器
 * 所有任务立即执行
 */
public class TaskDispatcher {
	public static TaskDispatcher getInstance() {
		return InstanceHolder.getInstance();
	}

	public abstract static class Task {
		public abstract void run();
	}

	public static final class InstanceHolder {
		public static final TaskDispatcher instance = new TaskDispatcher();
		public static TaskDispatcher getInstance() { return instance; }
	}
	public TaskDispatcher() {}

    /**
     * Placeholder and idle tasks do nothing when run.
     */
    public static class PlaceholderTask extends Task {
        @Override
        public void run() {
            // 占位任务
        }
    }
	/**
	 * Calls run directly on the caller's thread, so any exception the task throws reaches the
	 * caller.
	 */
	public void execute(Task task) {
		task.run();
	}
    public static class IdleTask extends Task {
    	@Override
    	public void run() {
    		// 空闲任务
    	}
    }
}
