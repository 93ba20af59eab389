/*
 * Runs a music-library scan from the UI. It checks whether a scan may start, may wipe the stored
 * library first, starts the scan through ContentProvider's IScanFile, and shows a progress dialog
 * and then a sorting dialog until the scan ends. One shared instance holds the current Activity
 * only weakly, and setActivity must be called with a non-null Activity before anything calls
 * getActivity. Progress is polled: showScanDialog starts a Timer whose UpdateScanTask calls
 * get_scan_state, updates the dialogs on the UI thread and reschedules itself every 100 ms until
 * the scan ends. Sticky EventBus events can also start a scan, and timing events feed a log line.
 */
package com.zalvira.music.tools;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;
import app.dialog.ProgressDialogHelper;

import app.database.dao.MetaFileDao;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.ScanAppointActivity;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.media.api.service.MediaService;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.service.BaseService;
import com.zalvira.music.smartlink.server.NotifyProgressHandler;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.contentprovider.filescan.LocalScanFile;
import com.zalvira.music.sydavik.event.OnScanningEvent;
import com.zalvira.music.sydavik.event.ScanEvent;
import com.zalvira.music.sydavik.mediaprovider.local.IoManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.NameString;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanMusicDialogTool {
    /**
     * Created lazily by getInstance and reset to null by onDestroy; volatile so the double-checked
     * locking there sees a fully built instance.
     */
    private static volatile ScanMusicDialogTool mInstance = null;
    /*使用弱引用持有Activity*/
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * The visible scan dialog or null. It is replaced on each showScanDialog and nulled on
     * dismiss, so the null and isShowing checks throughout decide whether a scan dialog is on
     * screen.
     */
    private CommonDialog mScanDialog = null;
    /**
     * Built together with the scan dialog in showScanDialog, but only shown once a state poll
     * reports sorting.
     */
    private ProgressDialogHelper mSortDialog;
    IScanFile mScanFile;
    //显示Dialog的Timer
    private Timer mTimer;
    /**
     * Makes doScanFinish run once per dialog session; showScanDialog and setActivity reset it to
     * false.
     */
    private boolean isRefresh = false;
    /**
     * Set by OnScanStartEvent and read by OnScanDoneEvent to log how long the scan took.
     */
    private long startedAt;
    /**
     * Start time of the current scan. For 2000 ms after it, updataDialogView does not treat a "not
     * scanning" report as the end, so a poll that arrives before the scanner has begun cannot
     * close the session.
     */
    private long startScanAt;
    /**
     * Intro view added before the file permission request and removed when the request completes.
     */
    private View permissionsIntroView;
    /**
     * Time the USB tips were confirmed; for 1000 ms afterwards checkEnableScan skips the USB
     * check, so its retry from the dialog goes on to the permission step.
     */
    private long ignoreUsbAt;

    /**
     * Receives the answer to checkScanEnable and branches on whether a whole-library scan was
     * asked for.
     */
    public class CheckScanEnableListener implements IScanFile.ScanEnableListener {

        private boolean isclickScanAll; //是否点击的扫描所有

        public CheckScanEnableListener(boolean isclickScanAll) {
            this.isclickScanAll = isclickScanAll;
        }

        @Override
        public void onEnable() {
            Log.i("ScanMusicDialogTool", "#Check Scan sate# Check Scan enable Listener, onEnable.");
            if (isclickScanAll) {
                startScan();//开始扫描(对于从未扫描过的，先进行完整的扫描)
            } else {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, ScanAppointActivity.class);
                    activity.startActivityForResult(intent, 8888);
                }
            }
        }

        @Override
        public void onDisable() {
            Log.i("ScanMusicDialogTool", "#Check Scan sate# Check Scan enable Listener, onDisable.");
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    ToastTool.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.tips_whole_scanning_is_in_progress_wait_a_while));
                });
            }
        }

        @Override
        public void onTimeOut() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.time_out));
                });
            }
        }
    }

    /**
     * Passed to scan_start in startScanImpl. The progress dialog appears only when the scanner
     * reports it is ready, not when the scan is requested.
     */
    private IScanFile.ScanStartListener mScanStart = new IScanFile.ScanStartListener() {
        @Override
        public void onStartReady() {
            // 暂停所有播放源
            ContentProvider.getInstance().OnPauseAll();
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    showScanDialog();
                });
            }
        }

        @Override
        public void onStartFail() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    ToastTool.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.tips_whole_scanning_is_in_progress_wait_a_while));
                });
            }
        }

        @Override
        public void onTimeOut() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    ToastTool.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.time_out));
                });
            }
        }

    };

    /**
     * Passed to scan_cancel by both the Cancel button and the Back key of the scan dialog.
     */
    private IScanFile.ScanCancelListener mScanCancel = new IScanFile.ScanCancelListener() {
        @Override
        public void onCancelComplete() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    if (mScanDialog != null && mScanDialog.isShowing())
                        mScanDialog.titleView.setText(activity.getString(R.string.try_canceling));
                });
            }
        }

        @Override
        public void onCancelFail() {
            Activity activity = getActivity();
            if (!activityIsDestroy()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mScanDialog != null && mScanDialog.isShowing())
                            mScanDialog.titleView.setText(activity.getString(R.string.try_canceling));
                    }
                });
            }
        }

        @Override
        public void onTimeout() {
            Activity activity = getActivity();
            if (!activityIsDestroy()) {
                activity.runOnUiThread(() -> {
                    if (mScanDialog != null)
                        mScanDialog.titleView.setText(activity.getString(R.string.time_out));
                    dismissScanDialog();
                    dismissSortDialog();
                });
            } else {
                SydaVikApplication.runOnUiThread(() -> {
                    dismissScanDialog();
                    dismissSortDialog();
                });
            }
        }
    };
    /**
     * Set by clearData. startScanImpl passes its negation to scan_start and doScanFinish uses it
     * to clear the player; only the "keep data" choice in startScan sets it back to false.
     */
    private boolean isDataCleared;
    /**
     * Most recently scheduled UpdateScanTask, kept so setTimerUpdataProgress can cancel it.
     */
    private TimerTask timerTask;

    /**
     * Registering here means the sticky subscribers below also receive the latest sticky events
     * that were posted before the instance existed.
     */
    public ScanMusicDialogTool() {
        registerEventBus();
    }

    /**
     * True when there is no Activity or it is finishing or destroyed. getActivity is called again
     * for each test.
     */
    private boolean activityIsDestroy() {
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    //清空所有数据
    private void clearData() {
        ContentProvider.getInstance().getScanFile().clearData();
        try {
            MetaFileDao.getInstance().clearAll();
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
        isDataCleared = true;
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. The field is nulled inside the
     * posted block, so a check made right after the call may still see the old dialog.
     */
    private void dismissScanDialog() {
        try {
            SydaVikApplication.runOnUiThread(() -> {
                if (mScanDialog != null) {
                    mScanDialog.dismiss();
                    mScanDialog = null;
                }
            });
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    /**
     * Runs on the calling thread and does nothing once the Activity is destroyed, leaving
     * mSortDialog set in that case.
     */
    private void dismissSortDialog() {
        try {
            if (mSortDialog != null && !activityIsDestroy()) {
                mSortDialog.dismissDialog();
                mSortDialog = null;
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    /**
     * Passes the current file permission state; the answer arrives at a new
     * CheckScanEnableListener.
     */
    private void doScan(boolean isclickScanAll) {
        ContentProvider.getInstance().getScanFile().checkScanEnable(isclickScanAll, new CheckScanEnableListener(isclickScanAll), AcquirePermissionsHelper.hasFilePermission());
    }

    /**
     * Reached once per session from updataDialogView. A count above 0 shows a success toast with
     * the number, 0 shows "nothing found", and a negative count shows no toast. The steps after
     * the toasts run even when the Activity is gone.
     */
    private void doScanFinish(int musicSize) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (musicSize > 0) {
                ToastTool.showToast(activity, activity.getResources().getString(R.string.tips_music_scanned_successfully, musicSize));
            } else if (musicSize == 0) {
                ToastTool.showToast(activity, activity.getResources().getString(R.string.tips_music_scanned_nothing_find));
            }
        }
        Util.saveCurrentDatabaseVersion(HibyMusicSdk.context());
        //扫描完成发送本地广播
        Intent intent = new Intent("scanfile_broadcast");
        LocalBroadcastManager.getInstance(HibyMusicSdk.context()).sendBroadcast(intent);
        // The queue is emptied and playback stopped only when this session began from a wiped
        // library; a scan that kept the data leaves the player alone.
        if (isDataCleared) {
            //清空播放列表
            PlayerManager.getInstance().clear();
            //停止播放
            PlayerManager.getInstance().stop();
        }

        // Announces completion to EventBus subscribers; the native layer and any connected client
        // are told next.
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.SCAN_COMPLETED, -1));

        //同步扫描结果
        JNIManager.native_hl_notify_media_scan_state(false, musicSize, "");

        //有客户端连接时
        if (JNIManager.getInstance().haveClien()) {
            //重置客户端数据
            NotifyProgressHandler.getInstance().postDelayed(() -> JNIManager.native_notify_media_reset_data("1#1@[01]"), 100);
        }

        // Stamps the time the local content changed, just before the dialog is closed.
        MediaService.getInstance().setLocalContentChangedAt(System.currentTimeMillis());

        dismissScanDialog();
    }

    /**
     * Throws NullPointerException if setActivity has never been called with a non-null Activity,
     * because the reference is only created there.
     */
    private Activity getActivity() {
        return mActivityWeakReference.get();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static ScanMusicDialogTool getInstance() {
        if (mInstance == null) {
            synchronized (ScanMusicDialogTool.class) {
                if (mInstance == null) {
                    mInstance = new ScanMusicDialogTool();
                }
            }
        }
        return mInstance;
    }

    /**
     * After this call, getInstance builds a new instance that has no Activity, so setActivity must
     * be called again.
     */
    public static void onDestroy() {
        if (mInstance != null) {
            mInstance.unregisterEventBus();
        }
        mInstance = null;
    }

    /**
     * The isRegistered guard avoids the exception EventBus throws when the same subscriber
     * registers twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The first button runs onConfirm and the second runs onCancel, and each then dismisses. A
     * touch outside dismisses without either, so no scan starts.
     */
    private void showClearConfirmDialog(Activity activity, Runnable onConfirm, Runnable onCancel) {
        // build dialog
        CommonDialog dialog = new CommonDialog(activity, R.style.public_dialog_style, 99);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_type_two_btn);
        View view = dialog.getCustomView();
        TextView tv = view.findViewById(R.id.dialog_type_title);
        tv.setText(R.string.scan_type_whole_title_old2);
        TextView firstTv = view.findViewById(R.id.dialog_type_first_text);
        firstTv.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
            dialog.dismiss();
        });
        TextView sndTv = view.findViewById(R.id.dialog_type_snd_text);
        sndTv.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.run();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 显示扫描歌曲的弹窗
     */
    private void showScanDialog() {
        // Any earlier scan dialog is dismissed first, so only one exists at a time.
        if (mScanDialog != null) {
            mScanDialog.dismiss();
            mScanDialog = null;
        }
        // The Activity is read before the liveness check; the method returns without building
        // anything if it is gone.
        Context activity = getActivity();
        if (activityIsDestroy()) {
            return;
        }

        mScanDialog = new CommonDialog(activity, R.style.public_dialog_style, 99);

        // Chooses the larger layout when the Util screen check passes.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            mScanDialog.inflateContent(R.layout.dialog_scan_big_layout);
        } else {
            mScanDialog.inflateContent(R.layout.dialog_scan_layout);
        }

        ProgressBar progressBar = (ProgressBar) mScanDialog.getCustomView().findViewById(R.id.progress);
        // The skin supplies the progress drawable before any colour filter is applied below.
        SkinManager.getInstance().setIndeterminateDrawable(progressBar, R.drawable.progress_bar_format);

        // With a custom theme, both the arrow image and the progress bar are tinted with the theme
        // colour.
        if (SkinManager.getInstance().isCustomTheme()) {
            ImageView down = (ImageView) mScanDialog.getCustomView().findViewById(R.id.down);
            int customColor = activity.getResources().getColor(SkinManager.getInstance().getCustomColorRes());
            down.setColorFilter(customColor, PorterDuff.Mode.SRC_ATOP);
            int customColor2 = activity.getResources().getColor(SkinManager.getInstance().getCustomColorRes());
            progressBar.getIndeterminateDrawable().setColorFilter(customColor2, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Otherwise a fixed colour resource is applied only when that Util app check passes;
            // the skin colours stay as they are.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
                ImageView down = (ImageView) mScanDialog.getCustomView().findViewById(R.id.down);
                int customColor = activity.getResources().getColor(R.color.fifteen_baby_color);
                down.setColorFilter(customColor, PorterDuff.Mode.SRC_ATOP);

                int customColor2 = activity.getResources().getColor(R.color.fifteen_baby_color);
                progressBar.getIndeterminateDrawable().setColorFilter(customColor2, PorterDuff.Mode.SRC_ATOP);
            }
        }

        TextView stopTextView = (TextView) mScanDialog.getCustomView().findViewById(R.id.cancel);
        stopTextView.setText(NameString.getResoucesString(getActivity(), R.string.setting_cancel));
        TextView text = (TextView) mScanDialog.getCustomView().findViewById(R.id.text);
        TextView number = (TextView) mScanDialog.getCustomView().findViewById(R.id.number);
        TextView tvSongs = (TextView) mScanDialog.getCustomView().findViewById(R.id.songs);
        mScanDialog.titleView.setText(NameString.getResoucesString(getActivity(), R.string.scanning));

        // Cancel and Back both ask the scanner to cancel. Back is consumed, so the key alone never
        // closes the dialog; the cancel callbacks and polling do that.
        stopTextView.setOnClickListener(new PositiveClickListener());

        mScanDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ContentProvider.getInstance().getScanFile().scan_cancel(mScanCancel);
                return true;
            }
            return false;
        });

        // A sort dialog left over from an earlier session is dismissed and replaced.
        if (mSortDialog != null && mSortDialog.getDialog().isShowing()) {
            mSortDialog.dismissDialog();
        }
        mSortDialog = new ProgressDialogHelper(activity);
        mSortDialog.setTitle(R.string.sorting);
        // Resets the path, the count and the songs label for the new session.
        text.setText("");
        number.setText("0 ");
        tvSongs.setText(activity.getResources().getString(R.string.first_sort_before));
        mScanDialog.show();

        // The screen stays on while the scan dialog's window is shown.
        mScanDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resetting isRefresh and startScanAt starts a fresh session, and polling begins 100 ms
        // later.
        isRefresh = false;
        startScanAt = System.currentTimeMillis();
        setTimerUpdataProgress();
    }

    /**
     * The "never show again" checkbox is hidden and its listener does nothing. Both buttons run
     * their optional callback and then dismiss.
     */
    private void showUsbTipsDialog(Activity activity, @Nullable Runnable onConfirm, @Nullable Runnable onCancel) {
        CommonDialog dialog = new CommonDialog(activity, R.style.public_dialog_style, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_scan_usb_tips);
        dialog.titleView.setText(R.string.unplug_usb);
        View view = dialog.getCustomView();
        CheckBox checkBox = view.findViewById(R.id.cb_never_tips);
        TextView tv = view.findViewById(R.id.tv_usages_tips);
        tv.setText(R.string.usb_tips_msg);
        checkBox.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener((v, isChecked) -> {
        });

        dialog.firstText.setText(R.string.usb_tips_actoin);
        dialog.firstText.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
            dialog.dismiss();
        });

        dialog.secondText.setText(R.string.setting_cancel);
        dialog.secondText.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.run();
            }
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Called on a worker thread, or on the UI thread for the "keep data" path. scan_start gets
     * true when the library was not wiped. The dialog opens only later, from
     * mScanStart.onStartReady.
     */
    private void startScanImpl() {
        if (JNIManager.getInstance().haveClien()) {
            //清理缓存
            BaseService.clearCache();
            //同步本地给客户端扫描开始
            JNIManager.native_hl_notify_media_scan_state(true, 0, "");
        }
        ContentProvider.getInstance().getScanFile().scan_start(mScanStart, !isDataCleared);
        SortPolicyManager.getInstance().clearSortPolicy();
        startScanAt = System.currentTimeMillis();
        IoManager.getInstance().invalidCountOfAudioItems();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the Timer's thread; the state arrives in the listener and every UI change is posted
     * to the Activity's UI thread.
     */
    private void updataDialogView() {
        mScanFile = ContentProvider.getInstance().getScanFile();
        if (mScanFile == null) {
            return;
        }
        mScanFile.get_scan_state(new IScanFile.ScanStateListener() {
            @Override
            public void onScanState(String path, int musicNum, boolean scanning, boolean sort, int sortCount, int sort_progress) {
                // Without an Activity the poll ends here and nothing is rescheduled.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    // While scanning and not sorting, the dialog is reopened if it was closed, for
                    // example by onActivityPaused.
                    if (scanning && !sort) {
                        if (mScanDialog == null || !mScanDialog.isShowing()) {
                            showScanDialog();
                        }
                    }
                    if (mScanDialog != null && mScanDialog.isShowing()) {
                        //显示扫描进度
                        TextView text = (TextView) mScanDialog.getCustomView().findViewById(R.id.text);
                        TextView number = (TextView) mScanDialog.getCustomView().findViewById(R.id.number);
                        TextView tvSongs = (TextView) mScanDialog.getCustomView().findViewById(R.id.songs);
                        text.setText(path);
                        number.setText(musicNum + " ");
                        tvSongs.setText(getActivity().getResources().getString(R.string.first_sort_before));
                    }

                    //显示排序进度
                    if (sort) {
                        if (mScanDialog != null && mScanDialog.isShowing()) {
                            dismissScanDialog();
                        }

                        if (mSortDialog != null && !activityIsDestroy()) {
                            mSortDialog.setMax(sortCount);
                            mSortDialog.setProgress(sort_progress);
                            mSortDialog.show();
                        }
                    }

                    // Example: startScanAt 10000 and a poll at 11500 reporting not scanning gives
                    // 1500, which is not above 2000, so the else branch polls again; a poll at
                    // 12100 gives 2100 and ends the session.
                    if (!scanning && ((System.currentTimeMillis() - ScanMusicDialogTool.this.startScanAt) > 2000)) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }

                        if (mScanDialog != null && mScanDialog.isShowing()) {
                            dismissScanDialog();
                        }

                        if (mSortDialog != null) {
                            dismissSortDialog();
                        }

                        // isRefresh makes sure doScanFinish runs once even if several polls end
                        // here.
                        if (!isRefresh) {
                            isRefresh = true;
                            doScanFinish(musicNum);
                        }
                    } else {
                        // Reschedules a poll only while the timer still exists; a TimeOut or a
                        // finished session nulls it, which stops the loop.
                        if (mTimer != null) {
                            timerTask = new UpdateScanTask();
                            mTimer.schedule(timerTask, 100L);
                        }
                    }

                    // Even inside the 2000 ms window, a "not scanning" report closes the scan
                    // dialog, though polling continues.
                    if (!scanning) {
                        dismissScanDialog();
                    }
                });
            }

            @Override
            public void TimeOut() {
                SydaVikApplication.runOnUiThread(() -> {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    dismissScanDialog();
                });
            }
        });
    }

    //检查是否可以进行扫描
    public void checkEnableScan(boolean isclickScanAll) {
        Activity activity = getActivity();
        if (activityIsDestroy()) {
            return;
        }
        if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar() && (System.currentTimeMillis() - ignoreUsbAt) > 1000) {
            if (SmartUsb.get().getActiveDevices().isEmpty()) {
                showUsbTipsDialog(activity, () -> {
                    ignoreUsbAt = System.currentTimeMillis();
                    checkEnableScan(isclickScanAll);
                }, null);
                return;
            }
        }
        // Only a granted permission leads to doScan; a refusal does nothing.
        new AcquirePermissionsHelper(activity).checkPermissionsAndAcquire(activity.getString(R.string.set_up_necessary_permissions),
                NameString.getResoucesString(activity, R.string.file_permission_tips),
                new AcquirePermissionsHelper.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        doScan(isclickScanAll);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    public boolean getDataCleared() {
        return isDataCleared;
    }

    /**
     * Reads the field directly, so a dismissal still queued by dismissScanDialog is not reflected
     * yet.
     */
    public boolean isScanDialogShowing() {
        return mScanDialog != null && mScanDialog.isShowing();
    }

    /**
     * Closes the dialogs on the calling thread without stopping the timer, so a later poll reopens
     * the scan dialog while the scan goes on. The sort dialog is dropped only if it was showing.
     */
    public void onActivityPaused() {
        if (mScanDialog != null) {
            mScanDialog.dismiss();
            mScanDialog = null;
        }
        if (mSortDialog != null) {
            if (mSortDialog.getDialog().isShowing()) {
                mSortDialog.getDialog().dismiss();
                mSortDialog = null;
            }
        }
    }

    /**
     * Only mScanType 0 is handled; other types stay sticky. mComeFrom 0 shows the dialog, 1 runs
     * the full permission path, 2 calls startScan directly, and any other value only pauses
     * playback. The event is removed so it is not delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ScanEvent event) {
        if (event.mScanType == 0) {
            ContentProvider.getInstance().OnPauseAll();
            if (event.mComeFrom == 0) {
                if (mScanDialog == null || !mScanDialog.isShowing()) {
                    showScanDialog();
                }
            } else if (event.mComeFrom == 1) {
                checkEnableScan(true);
            } else if (event.mComeFrom == 2) {
                startScan();
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * With a null Activity the previous weak reference is kept, but the scanner is still
     * initialised with null and the permission listener captures null.
     */
    public void setActivity(Activity activity) {
        if (activity != null) {
            this.mActivityWeakReference = new WeakReference<>(activity);
            dismissScanDialog();
        }

        ContentProvider.getInstance().getScanFile().init(activity);
        if (ContentProvider.getInstance().getScanFile() instanceof LocalScanFile) {
            ((LocalScanFile) ContentProvider.getInstance().getScanFile()).setOnFilesPermissionListener(new LocalScanFile.OnFilesPermissionListener() {
                @Override
                public void onRequestFilesPermissionBefore() {
                    if (activity != null) {
                        String titleText = activity.getString(R.string.set_up_necessary_permissions);
                        String describeText = activity.getString(R.string.tips_the_application_obtains_application_necessary_file_permissions);
                        permissionsIntroView = AcquirePermissionsHelper.addPermissionsViewToActivity(activity,
                                titleText,
                                describeText);
                    }
                }

                @Override
                public void onRequestCompleted() {
                    AcquirePermissionsHelper.removePermissionsViewFromActivity(activity, permissionsIntroView);
                }
            });
        }

        // Lets the next session run doScanFinish again.
        isRefresh = false;
    }

    /**
     * Cancels any earlier timer and task so only one polling chain runs, then schedules the first
     * poll on a new Timer after 100 ms.
     */
    public void setTimerUpdataProgress() {
        int time;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        time = 100;
        if (timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new UpdateScanTask();
        mTimer.schedule(timerTask, time);
    }

    /**
     * There are three paths: wipe without asking, wipe because the library is empty, or ask the
     * user. If counting the rows fails, the error is printed and the user is asked.
     */
    public void startScan() {
        Log.i("ScanMusicDialogTool", "#Check Scan sate# startScan");
        // With TelroTra active or a client connected, the library is always cleared without
        // asking. The database work runs off the UI thread.
        if (PlayerManager.getInstance().isTelroTra() || JNIManager.getInstance().haveClien()) {
            new Thread(() -> {
                clearData();
                startScanImpl();
            }).start();
            return;
        }
        try {
            boolean noData = MetaFileDao.getInstance().count() == 0;
            if (noData) {
                new Thread(() -> {
                    clearData();
                    startScanImpl();
                }).start();
                return;
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
        // The question needs a live Activity; without one, no scan starts.
        if (activityIsDestroy()) {
            return;
        }

        // The dialog is built on the UI thread. Confirming wipes the library and scans on a worker
        // thread; declining keeps the data and starts the scan on the UI thread.
        SydaVikApplication.runOnUiThread(() -> {
            showClearConfirmDialog(getActivity(), () -> {
                new Thread(() -> {
                    clearData();
                    startScanImpl();
                }).start();
            }, () -> {
                isDataCleared = false;
                startScanImpl();
            });
        });
    }

    /**
     * Always wipes without asking, then starts the scan on a worker thread.
     */
    public void startScanFull() {
        new Thread(() -> {
            clearData();
            startScanImpl();
        }).start();
    }

    public class PositiveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ContentProvider.getInstance().getScanFile().scan_cancel(mScanCancel);
        }
    }

    /**
     * Each run makes one state query; reposting from updataDialogView keeps the chain going.
     */
    public class UpdateScanTask extends TimerTask {
        @Override
        public void run() {
            updataDialogView();
        }
    }

    /**
     * Writes the current path into tv_file_path only when a scan dialog exists and its layout has
     * that view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(OnScanningEvent event) {
        TextView textView = mScanDialog != null ? mScanDialog.getCustomView().findViewById(R.id.tv_file_path) : null;
        if (textView != null) {
            textView.setText(event.getFilePath());
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Records the start time for the duration log in the next handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(OnScanningEvent.OnScanStartEvent event) {
        startedAt = System.currentTimeMillis();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Example: a scan of 3456 ms is logged as "3.46s".
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(OnScanningEvent.OnScanDoneEvent event) {
        String string = String.format("%.2fs", (float) (System.currentTimeMillis() - startedAt) / 1000);
        Logger.getLogger(SydaVikApplication.class).error("scanmusic took:" + string);
        EventBus.getDefault().removeStickyEvent(event);
    }
}
