/*
 * Copies media folders from a HibyMusic directory on external storage into the app's external
 * files directory, using Runnable tasks on a shared scheduled thread pool. A single instance is
 * reached through getInstance, and withContext must set the context before any task runs, because
 * tasks read the context field when they execute. startAllSync and startUserSync create the pool
 * if it is missing; the other start methods submit to the existing pool. UserDirSyncTask ends by
 * calling shutdownExecutor, which drops the pool and later clears the context. Source folders are
 * deleted after copying only when enabled is true.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;

import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class FileCacheManager {
    public Context context;
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    public static volatile FileCacheManager instance = null;
    public final static Logger LOG = Logger.getLogger(FileCacheManager.class);
    /**
     * Null until startUserSync or startAllSync creates it, and set back to null by
     * shutdownExecutor.
     */
    public ScheduledExecutorService executor;
    /**
     * While this is false, its starting value, deleteIfEnabled returns without deleting anything.
     */
    public boolean enabled = false;
    /**
     * These source paths are built once, when the instance is constructed, under the external
     * storage root.
     */
    public final String albumArtDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "AlbumArt";
    public final String lyricsDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "Lyrics";
    public final String downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "Download";
    public final String playlistDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "Playlist";
    public final String pluginsDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic" + File.separator + "Plugins";
    public final String hibyMusicDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "HibyMusic";

    public Context getContext() { return context; }

    public static FileCacheManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    // ================= 工具方法 =================
    public final synchronized void shutdownExecutor() {
        // shutdown still lets already-submitted tasks run, and those tasks read context, so it is
        // cleared only once the pool has terminated. Afterwards only startUserSync and startAllSync
        // create a new pool; the other start methods need one to exist already.
        final ScheduledExecutorService pool = executor;
        final Context ctx = context;
        pool.shutdown();
        executor = null;
        // The wait runs on a new thread because the usual caller, UserDirSyncTask, is itself a
        // task in this pool; awaiting termination from inside the pool would wait on itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and leaves the context untouched.
                    Thread.currentThread().interrupt();
                    return;
                }
                synchronized (FileCacheManager.this) {
                    // The context is kept if a new pool was created meanwhile, for example by
                    // startAllSync, or if withContext replaced it.
                    if (executor == null && context == ctx) {
                        context = null;
                    }
                }
            }
        }).start();
    }

    /**
     * mkdir creates only the last path level, so the parent must already exist; a failure is
     * ignored.
     */
    public final void makeDir(String dir_path) {
        File dir = new File(dir_path);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * Mirrors the tree by creating each matching subdirectory before recursing into it. src must
     * be a listable directory, because the listFiles result is iterated without a null check;
     * callers check isDirectory first.
     */
    public final void copyTreeRecursive(File src, String dstRoot) {
        for (File child : src.listFiles()) {
            if (child.isDirectory()) {
                String childDstRoot = dstRoot + File.separator + child.getName();
                makeDir(childDstRoot);
                copyTreeRecursive(child, childDstRoot);   // 递归整棵树
            } else {
                Util.copyFile(child.getPath(), dstRoot + File.separator + child.getName(), false);
            }
        }
    }

    // 只拷贝“当前目录的直接文件”，忽略子目录
    public final void copyFlatFilesInDir(File srcDir, String dstDir) {
        // Like copyTreeRecursive, this needs srcDir to be a listable directory. It does not create
        // dstDir.
        File[] children = srcDir.listFiles();
        for (File child : children) {
            if (!child.isDirectory()) {
                Util.copyFile(child.getPath(), dstDir + File.separator + child.getName(), false);
            }
        }
    }

    /**
     * Removes at most one level: each direct child is deleted, then the directory. A non-empty
     * subdirectory fails to delete, and then the parent's delete fails too. A target that is not a
     * directory is ignored.
     */
    public final void deleteIfEnabled(File target) {
        if (!enabled) {
            return;
        }
        if (target.isDirectory()) {

            File[] file = target.listFiles();
            if (file == null || file.length == 0) {
                target.delete();
            } else {
                for (File f : file) {
                    f.delete();
                }
                target.delete();
            }
        }
    }

    // 1. 封面 + 歌词
    public class AlbumArtLyricsSyncTask implements Runnable {
        @Override
        public void run() {
            LOG.debug("albumCoverAndLrcFileRunnable start");

            File albumArtDirSrc = new File(albumArtDir);
            // The destination comes from the shared context field at run time, so withContext must
            // have run and the context must not have been cleared yet.
            String albumArtDirDstRoot = context.getExternalFilesDir(null).getPath() + File.separator + "AlbumArt";
            makeDir(albumArtDirDstRoot);
            if (albumArtDirSrc.isDirectory()) {
                copyTreeRecursive(albumArtDirSrc, albumArtDirDstRoot);  // 封面按树结构拷贝
            }
            String lyricsDirDstRoot = context.getExternalFilesDir(null).getPath() + File.separator + "Lyrics";
            makeDir(lyricsDirDstRoot);
            File lyricsDirSrc = new File(lyricsDir);
            if (lyricsDirSrc.isDirectory()) {
                copyTreeRecursive(lyricsDirSrc, lyricsDirDstRoot);      // 歌词也按树结构还原
            }
            // Deletion comes only after both trees have been copied, so a source folder is not
            // removed before its copy finishes.
            deleteIfEnabled(albumArtDirSrc);
            deleteIfEnabled(lyricsDirSrc);
        }
    }

    /**
     * Needs an existing pool; startAllSync creates one before calling this.
     */
    public final void startAlbumArtSync() {
        AlbumArtLyricsSyncTask task = new AlbumArtLyricsSyncTask();
        executor.execute(task);
    }

    // 2 下载目录
    public class DownloadDirSyncTask implements Runnable {
        @Override
        public void run() {
            LOG.debug("DownloadFileRunnable start");
            File ddi = new File(downloadDir);
            String ddo = context.getExternalFilesDir(null).getPath() + File.separator + "Download";
            makeDir(ddo);
            if (ddi.isDirectory()) {
                copyTreeRecursive(ddi, ddo);   // 下载保存层级结构
            }
            // Only the download source can be deleted; the playlist source below is copied but
            // always kept.
            deleteIfEnabled(ddi);
            File pli = new File(playlistDir);
            String plo = context.getExternalFilesDir(null).getPath() + File.separator + "Playlist";
            makeDir(plo);
            if (pli.isDirectory()) {
                copyTreeRecursive(pli, plo);  // 歌单同样递归拷贝
            }
        }
    }

    /**
     * startAllSync does not call this, so it runs only if a caller submits it while a pool exists.
     */
    public final void startDownloadSync() {
        DownloadDirSyncTask task = new DownloadDirSyncTask();
        executor.execute(task);
    }

    // 3 用户目录（仅拷直接文件；忽略子目录！！）
    public class UserDirSyncTask implements Runnable {
        @Override
        public void run() {
            // A folder is copied only for an active user who is logged in; the pool is shut down
            // either way.
            final HibyUser user = UserManager.getInstance().currentActiveUser();
            if (user != null && user.hasLogin()) {
                String emailName = NameString.getemailname(user.email());

                String userDirSrcPath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "HibyMusic" + File.separator + emailName;

                File userDirSrc = new File(userDirSrcPath);

                if (userDirSrc.exists() && userDirSrc.isDirectory()) {
                    // 目标：App 外部 files 根 + 同名用户目录
                    String userDirDstRoot = SydaVikApplication.getAppContext().getExternalFilesDir(null)
                            + File.separator + emailName;
                    copyFlatFilesInDir(userDirSrc, userDirDstRoot);   // 只拷文件，不拷子目录
                }
            }
            // Because this task calls shutdownExecutor, tasks that are already queued still run,
            // but later submissions need a new pool.
            FileCacheManager.getInstance().shutdownExecutor();
        }
    }

    /**
     * Synchronized with shutdownExecutor, so creating the pool and clearing it cannot interleave.
     */
    public synchronized void startUserSync() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(5);
        }
        UserDirSyncTask task = new UserDirSyncTask();
        executor.execute(task);
    }

    public class PluginDirSyncTask implements Runnable {
        @Override
        public void run() {

            File pluginsDirSrc = new File(pluginsDir);
            String pluginsDirDstRoot = context.getExternalFilesDir(null).getPath() + File.separator + "Plugins";
            makeDir(pluginsDirDstRoot);
            if (pluginsDirSrc.isDirectory()) {
                copyTreeRecursive(pluginsDirSrc, pluginsDirDstRoot);
            }

            File hibyMusicDirSrc = new File(hibyMusicDir);
            // Copies only the loose files in the HibyMusic root, and the destination is the
            // external files root itself.
            String hibyMusicDirDstRoot = context.getExternalFilesDir(null).getPath();
            makeDir(hibyMusicDirDstRoot);
            if (hibyMusicDirSrc.isDirectory()) {
                copyFlatFilesInDir(hibyMusicDirSrc, hibyMusicDirDstRoot); // 只拷贝HibyMusic下的直接文件到外部files根目录，忽略子目录。
            }
        }
    }

    public final void startPluginSync() {
        PluginDirSyncTask task = new PluginDirSyncTask();
        executor.execute(task);
    }

    /**
     * Returns this so calls can chain, as in getInstance().withContext(ctx).startAllSync().
     */
    public FileCacheManager withContext(Context ctx) {
        this.context = ctx;
        return this;
    }

    public synchronized void startAllSync() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(5);
        }
        startAlbumArtSync();
        startPluginSync();
        // The preference flag is written as soon as both tasks are queued, before they finish
        // copying.
        ShareprefenceTool.getInstance().setBooleanSharedPreference(
                "catch_file_hase_remove_to_data",
                true, context);
    }
}
