/*
 * Uses the base cache manager with a default cache file name, or with a name the caller supplies.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.content.Context;

import com.zalvira.music.onlinesource.OnlineSourceCacheManager;

public class QobuzCacheManager extends OnlineSourceCacheManager {

  private String FILENAME = "QobuzRequestCache";

  public QobuzCacheManager(Context context) {
    super(context, "QobuzRequestCache");
  }

  public QobuzCacheManager(Context context, String cacheFileName) {
    super(context, cacheFileName);
  }
}
