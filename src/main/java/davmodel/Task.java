package davmodel;

import java.util.UUID;
import java.util.concurrent.Future;

/**
 * One asynchronous request: a unique key, and the future of its job once submitted.
 */
public class Task {
    public final String key;
    private volatile Future future;

    private Task(String key) {
        this.key = key;
    }

    public static Task create() {
        return new Task(UUID.randomUUID().toString());
    }

    public Future getFuture() {
        return future;
    }

    public void setFuture(Future future) {
        this.future = future;
    }
}
