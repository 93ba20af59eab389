package net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the calling thread, one at a time.
 */
public class RequestExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(TokenRequest request) {
        executor.execute(request);
    }

    public static class Holder {
        private static final RequestExecutor INSTANCE = new RequestExecutor();

        public static RequestExecutor get() {
            return INSTANCE;
        }
    }
}
