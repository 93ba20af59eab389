/*
 * Named request-result cache built on TidalCacheManager; the one-argument constructor uses the
 * default name QobuzRequestCache.
 */
package app.mediapager;

import android.content.Context;

import app.tidal2.TidalCacheManager;

public class QobuzRequestCache extends TidalCacheManager {
    public QobuzRequestCache(Context context) {
        super(context, "QobuzRequestCache");
    }

    public QobuzRequestCache(Context context, String name) {
        super(context, name);
    }

    public String cacheName = "QobuzRequestCache";
}
