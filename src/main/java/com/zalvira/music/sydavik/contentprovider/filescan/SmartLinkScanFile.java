/*
 * Drives a music scan on a remote app through the smart-link controller and reports each outcome
 * to the scan listener the caller passed in. Each request method (checkScanEnable, scan_start,
 * scan_cancel, get_scan_state) stores its listener, moves mScanState to a pending state, sends a
 * command through ScanControlService and arms a 3-second timeout. Replies come back through
 * mSmartLinkListener.onScanInfoUpdate, which updates mScanState and calls the stored listener. If
 * the state is still the pending one when the timer fires, TimeOutTask reports a timeout instead.
 * A scan that the remote side starts or finishes with no local state listener is broadcast as a
 * ScanEvent on EventBus.
 */
package com.zalvira.music.sydavik.contentprovider.filescan;

import android.app.Activity;
import android.content.Context;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.controller.ScanControlService;
import com.zalvira.music.smartlink.source.ScanInfo;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.event.ScanEvent;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.telrotra.TelroTraMediaPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SmartLinkScanFile implements IScanFile {

    /**
     * Root path used as the fallback by getCurrentPath and saveCurrentPath; checkIsRoot matches it
     * only when a path's path() is the single backslash that getRootName returns.
     */
    private static final String mRootPath = "2#0@[06]\\";
    private Context mContext;

    /**
     * Chooses what getScanDirectory sends; it stays true until checkScanEnable passes false.
     */
    private boolean isScanAll = true;

    //扫描回调--------------------------------
    private ScanEnableListener isEnableListener;
    private ScanStartListener startListener;
    private ScanCancelListener cancelListener;
    private ScanStateListener stateListener;
    /**
     * Request methods set a pending state (SCAN_CHECKING, SCAN_STARTING, SCAN_STOPING) and replies
     * move it on; a TimeOutTask only acts if this still equals the state it captured.
     */
    private ScanState mScanState = ScanState.SCAN_DONE;

    private Timer mTimer;
    private TimeOutTask mTimeOutTask;
    /**
     * Incremented by every new TimeOutTask, so a SCANNING timeout fires only for the newest task.
     */
    private int mTimeOutIndex = 0;

    private MediaPath mCurrentPath = null;
    private List<String> mSelectList = new ArrayList<>();

    public SmartLinkScanFile(Context context) {
        mContext = context;

        // The listener stays registered until onDestory removes it.
        ControllerModelImpl.getInstance().addOnStateEventListener(mSmartLinkListener);
    }

    private ControllerModelImpl.OnSmartLinkSimpleListener mSmartLinkListener = new ControllerModelImpl.OnSmartLinkSimpleListener() {
        @Override
        public void onScanInfoUpdate(ScanInfo scanInfo, SmartLinkUI ui) {
            switch (ui) {
                case ui_checkScan:
                    // Cancelled first so the pending SCAN_CHECKING timeout cannot call onDisable
                    // after a real reply.
                    cancelTimeOutThread();
                    if (isEnableListener != null) {
                        // Only the first reply sets the path from the remote directory; later
                        // replies keep the saved one.
                        if (mCurrentPath == null) {
                            mCurrentPath = new TelroTraMediaPath(scanInfo.getDirectory());
                        }
                        if (scanInfo.getIsReady()) {
                            isEnableListener.onEnable();
                        } else {
                            mScanState = ScanState.SCAN_DONE;
                            isEnableListener.onDisable();
                        }
                    }
                    break;
                // The timeout is not cancelled here; moving mScanState to SCANNING or SCAN_DONE
                // makes the pending SCAN_STARTING task see a mismatch and return silently.
                case ui_startScan:
                    if (startListener != null) {
                        if (scanInfo.getStartResult()) {
                            mScanState = ScanState.SCANNING;
                            // Playback is paused and the local media library cleared before the
                            // remote scan fills it again.
                            IContentProviderRealize defaultWifiMedia = ContentProvider.getInstance();
                            defaultWifiMedia.OnPauseAll();
                            defaultWifiMedia.OnClearAll();//开始扫描音乐成功了  先把当前的媒体库清除

                            startListener.onStartReady();

                        } else {
                            mScanState = ScanState.SCAN_DONE;
                            startListener.onStartFail();
                        }
                    }
                    break;
                case ui_stopScan:
                    cancelTimeOutThread();
                    if (cancelListener != null) {
                        if (scanInfo.getStopResult()) {
                            mScanState = ScanState.SCAN_DONE;
                            cancelListener.onCancelComplete();
                        } else {
                            // On a failed stop the state stays SCAN_STOPING.
                            cancelListener.onCancelFail();
                        }
                    }
                    break;
                case ui_scanState:
                    // Finished sets SCAN_DONE and posts SCAN_END only when no state listener will
                    // receive the update below. Not finished while the local state is neither
                    // SCANNING nor SCAN_STOPING means the remote began scanning by itself, so
                    // SCAN_START is posted. Otherwise the state becomes SCANNING, which also turns
                    // SCAN_STOPING back into SCANNING.
                    boolean isFinish = scanInfo.getIsFinish();
                    if (isFinish) {
                        mScanState = ScanState.SCAN_DONE;
                        //扫描完成时EventBus通知界面
                        if (stateListener == null) {
                            EventBus.getDefault().post(new ScanEvent(ScanEvent.SCAN_END, ScanEvent.FROM_REMOTE));
                        }
                    } else if (mScanState != ScanState.SCANNING && mScanState != ScanState.SCAN_STOPING) {
                        //远程正在扫描而本地状态不是扫描中  通知界面扫描开始
                        EventBus.getDefault().post(new ScanEvent(ScanEvent.SCAN_START, ScanEvent.FROM_REMOTE));
                        mScanState = ScanState.SCANNING;
                    } else {
                        mScanState = ScanState.SCANNING;
                    }

                    if (stateListener != null) {
                        // isScan() reflects the state just set above.
                        stateListener.onScanState(scanInfo.getShowName(), scanInfo.getScanCount(), isScan(), false, 0, 0);
                    }
                    break;
            }
        }
    };

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void checkScanEnable(boolean scanAll, ScanEnableListener listener, boolean canScan) {
        this.isEnableListener = listener;
        this.isScanAll = scanAll;
        this.mScanState = ScanState.SCAN_CHECKING;

        //发送命令控制远程app扫描音乐  参数true扫描全部音乐
        ScanControlService.setScanMusicFromRemote(this.isScanAll);

        setTimeOutThread();
    }

    @Override
    public void check_has_scan(CheckHasScan checkHasScan) {
        // Reports true without contacting the remote app.
        if (checkHasScan != null)
            checkHasScan.onCheckHasScan(true);
    }

    @Override
    public MediaPath getCurrentPath() {
        // Falls back to the root path when nothing was saved or received from the remote.
        if (mCurrentPath == null || mCurrentPath.equals("")) {
            mCurrentPath = new TelroTraMediaPath(mRootPath);
        }
        return mCurrentPath;
    }

    @Override
    public List<String> getLastSelectPath() {
        return mSelectList;
    }

    @Override
    public void get_scan_config(ScanConfig scanConfig, ScanConfigListener scanConfigListener) {
        int position = scanConfig.ordinal();

        if (scanConfigListener != null) {
            // Reports fixed flags whatever scanConfig is; this path ends in true, while
            // set_scan_config ends in false.
            scanConfigListener.onScanConfig(scanConfig, false, false, true);
        }
    }

    @Override
    public String getRootName() {
        return "\\";
    }

    @Override
    public void get_scan_state(ScanStateListener listener) {
        stateListener = listener;

        // While scanning or stopping, the remote is asked for fresh state, answered through
        // ui_scanState. The timer captures the current state, so in SCAN_STOPING a missing answer
        // goes to cancelListener.onTimeout, not to this listener.
        if (mScanState == ScanState.SCANNING || mScanState == ScanState.SCAN_STOPING) {                 //先更新状态
            ScanControlService.getScanStateFromRemote();
            setTimeOutThread();
        } else {
            ScanInfo info = ControllerModelImpl.getInstance().getScanInfo();
            // Otherwise it answers at once from the cached ScanInfo with isScan false.
            listener.onScanState(info.getShowName(), info.getScanCount(), false, false, 0, 0);
        }
    }

    @Override
    public boolean isScan() {
        return mScanState == ScanState.SCANNING;
    }

    @Override
    public void onDestory() {
        ControllerModelImpl.getInstance().removeOnStateEventListener(mSmartLinkListener);
    }

    @Override
    public void saveCurrentPath(MediaPath currentPath, boolean isAll) {
        // isAll resets the path to the root and ignores currentPath.
        if (isAll) {
            mCurrentPath = new TelroTraMediaPath(mRootPath);
        } else {
            mCurrentPath = currentPath;
        }
    }

    @Override
    public void saveSelectPath(List<String> selectList) {
        mSelectList = selectList;
    }

    @Override
    public void scan_cancel(ScanCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        // The stop command names the directory from the cached ScanInfo.
        this.mScanState = ScanState.SCAN_STOPING;

        //发送命令远程app停止扫描音乐
        ScanControlService.stopScanMusicFromRemote(ControllerModelImpl.getInstance().getScanInfo().getDirectory());

        setTimeOutThread();
    }

    @Override
    public void scan_start(ScanStartListener startListener, boolean canScan) {
        this.startListener = startListener;
        this.mScanState = ScanState.SCAN_STARTING;

        //发送命令控制远程app扫描音乐  参数为要扫描的目录
        ScanControlService.startScanMusicFromRemote(getScanDirectory());

        setTimeOutThread();
    }

    /**
     * Builds the brace-wrapped directory list for the start command: scan-all gives "{\}", a null
     * or empty selection gives "{}", and ["a","b"] gives "{a,b}".
     */
    private String getScanDirectory() {
        if (isScanAll) {
            return "{\\}";
        } else if (mSelectList == null || mSelectList.size() == 0) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < mSelectList.size(); i++) {
            sb.append(mSelectList.get(i));
            if (i != mSelectList.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void set_scan_config(ScanConfig scanConfig, boolean isChecked, ScanConfigListener scanConfigListener) {
        int position = scanConfig.ordinal();

        if (scanConfigListener != null) {
            scanConfigListener.onScanConfig(scanConfig, false, false, false);
        }
    }

    @Override
    public boolean checkIsBelongToRoot(MediaPath currentPath) {
        // Always false.
        return false;
    }

    @Override
    public boolean checkIsRoot(MediaPath currentPath) {
        if (currentPath == null) {
            return false;
        } else {
            String s = mRootPath;
            // The root prefix plus the given path is compared with mRootPath as a whole string.
            String key = "2#0@[06]" + currentPath.path();
            return key.equals(s);
        }
    }

    @Override
    public void clearData() {

    }

    @Override
    public List<MediaFile> getPathsFromRoot() {
        // A new empty list on each call.
        return new ArrayList<>();
    }


    //----------超时假设---------------------------------------------------------------------
    private void cancelTimeOutThread() {
        // Cancels the task and, through cancelTask, the timer it runs on.
        if (mTimeOutTask != null)
            mTimeOutTask.cancelTask();
    }

    /**
     * Each call replaces the timer and task, and the task captures mScanState now, so callers set
     * the pending state before calling this; the task fires 3000 ms later.
     */
    public void setTimeOutThread() {
        cancelTimeOutThread();
        mTimer = new Timer();
        mTimeOutTask = new TimeOutTask(mScanState);
        long time = 3 * 1000;
        mTimer.schedule(mTimeOutTask, time);
    }

    public class TimeOutTask extends TimerTask {
        private ScanState state = ScanState.SCAN_DONE;
        private int index;

        public TimeOutTask(ScanState state) {
            this.state = state;
            // Stamps this task so run() can tell whether a newer task was scheduled since.
            mTimeOutIndex++;
            index = mTimeOutIndex;
        }

        public void cancelTask() {
            this.cancel();
            try {
                // Cancels whichever timer is current in the outer class.
                if (mTimer != null)
                    mTimer.cancel();
            } catch (Exception e) {
            }
        }

        /**
         * Runs on the Timer's background thread, so each listener below is called off the thread
         * that made the request.
         */
        @Override
        public void run() {
            // A changed state means a reply already arrived, so the timer is stopped and nothing
            // is reported.
            if (state != mScanState) {
                try {
                    if (mTimer != null)
                        mTimer.cancel();
                } catch (Exception e) {
                }
                return;
            }
            switch (state) {
                case SCAN_CHECKING:
                    if (isEnableListener != null) isEnableListener.onDisable();
                    break;
                case SCAN_STARTING:
                    //扫描超时
                    if (startListener != null) startListener.onTimeOut();
                    break;
                case SCANNING:
                    // An older task is dropped if a newer one was scheduled, as repeated
                    // get_scan_state calls do.
                    if (stateListener == null || index != mTimeOutIndex) return;
                    stateListener.TimeOut();
                    break;
                case SCAN_STOPING:
                    if (cancelListener != null) cancelListener.onTimeout();
                    break;
            }
        }
    }
}
