package cache;

import android.content.Context;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import java.io.File;

/**
 * The app's file caches (internal and external cache folders). Clearing them once after an update
 * frees space; the flag that Util.checkCatchSizeNeedRemove reads is set afterwards, so it happens
 * only once.
 */
public class CacheManager {
    private static volatile CacheManager instance;
    private Context context;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public CacheManager init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    public void clearCache() {
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.CATCH_FILE_HASE_REMOVE, true, context);
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
