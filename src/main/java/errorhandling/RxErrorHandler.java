package errorhandling;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Errors that an Rx chain can no longer deliver (its subscriber is gone) go to the given consumer
 * instead of crashing the app.
 */
public class RxErrorHandler {

    public static void setErrorConsumer(Consumer<? super Throwable> consumer) {
        RxJavaPlugins.setErrorHandler(consumer);
    }
}
