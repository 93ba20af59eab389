/*
 * Keeps a process-wide map from a URL string to the AuthListener waiting on it, shared through the
 * Holder singleton. Every access is synchronized on the registry. Empty URLs and null listeners
 * are ignored, so a lookup with an empty URL returns null.
 */
package auth.oauth;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class CallbackRegistry {
    public Map<String, AuthListener> listeners;

    public CallbackRegistry() {
        listeners = new HashMap<>();
    }

    public static synchronized CallbackRegistry getInstance() {
        return Holder.get();
    }

    public final synchronized AuthListener getListener(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return listeners.get(url);
    }

    public final synchronized void putListener(String url, AuthListener l) {
        if (TextUtils.isEmpty(url) || l == null) {
            return;
        }
        // A second put for the same URL replaces the earlier listener.
        listeners.put(url, l);
    }

    public final synchronized void removeListener(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        listeners.remove(url);
    }

    public static final class Holder {
        public static final CallbackRegistry INSTANCE = new CallbackRegistry();

        public static CallbackRegistry get() {
            return INSTANCE;
        }
    }

}
