/*
 * Declares what a file-scan backend offers its callers: a storage-permission check, starting,
 * cancelling and polling a scan, on/off scan options, and remembered storage roots, current path
 * and selected folders. Most results come back through the nested listener interfaces rather than
 * as return values, so callers pass a listener and wait for its callback.
 */
package com.zalvira.music.sydavik.contentprovider.filescan;

import android.app.Activity;

import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;

import java.util.List;

public interface IScanFile {

    public enum ScanState{
        SCAN_CHECKING,
        SCAN_STARTING,
        SCAN_STOPING,
        SCAN_WAITING,
        SCANNING,
        SCAN_DONE,
    }

    /**
     * On/off scan options; get_scan_config reads them and set_scan_config writes them, one boolean
     * each.
     */
    public enum ScanConfig{
        FILTER_NOSONG_FILE,
        NO_SCAN_SIZE_500K,
        NO_SCAN_LENGTH_60S,
        CREATE_M3U_PLAYLIST,
        META_MMQ_DECODE,
        HIDE_FOLDER_SETTING,
    }

    public interface ScanEnableListener{
        void onEnable();
        void onDisable();
        void onTimeOut();
    }

    public interface ScanStartListener{
        void onStartReady();
        void onStartFail();
        void onTimeOut();
    }
    public interface ScanStateListener{
        /**
         * Progress snapshot: the file being scanned, songs counted so far, whether a scan is
         * active, and sorting progress given as curSortProgress out of maxSortProgress.
         */
        void onScanState(String filePath, int scanCount, boolean isScan, boolean isSorting, int maxSortProgress, int curSortProgress);
        void TimeOut();
    }
    public interface ScanCancelListener{
        void onCancelComplete();
        void onCancelFail();
        void onTimeout();
    }
    public interface CheckHasScan{
        void onCheckHasScan(boolean has_scan);
    }

    public interface ScanConfigListener{
        /**
         * open carries the option's value after the read or write; success and enable report
         * whether the call went through.
         */
        void onScanConfig(ScanConfig config, boolean success, boolean open, boolean enable);
    }

    public boolean checkIsBelongToRoot(MediaPath path);

    public boolean checkIsRoot(MediaPath path);

    /**
     * disable skips the permission check; deleteHistoryRecord also drops the saved folder
     * selection before the result is reported.
     */
    public void checkScanEnable(boolean deleteHistoryRecord, ScanEnableListener isEnable, boolean disable);

    public void check_has_scan(CheckHasScan has);

    public void clearData();

    public MediaPath getCurrentPath();

    public List<String> getLastSelectPath();

    public List<MediaFile> getPathsFromRoot();

    public String getRootName();

    public boolean isScan();

    public void get_scan_config(ScanConfig config, ScanConfigListener isopen);

    public void get_scan_state(ScanStateListener listener);

    public void init(Activity mActivity);

    public void onDestory();

    /**
     * When clearCach is true the stored current path is blanked and path is ignored.
     */
    public void saveCurrentPath(MediaPath path, boolean clearCach);

    public void saveSelectPath(List<String> selectPaths);

    public void scan_cancel(ScanCancelListener scan);

    public void scan_start(ScanStartListener start,boolean deleteHistoryRecord);

    public void set_scan_config(ScanConfig config, boolean open,ScanConfigListener isopen);
}
