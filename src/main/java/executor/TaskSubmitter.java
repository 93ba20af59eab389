package executor;

/**
 * Work handed to the background pool under the key of the task it belongs to.
 */
public class TaskSubmitter {

    public static class Job implements Runnable {
        public final String key;
        private final Runnable work;

        public Job(String key, Runnable work) {
            this.key = key;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }
    }
}
