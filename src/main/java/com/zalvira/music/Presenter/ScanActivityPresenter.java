/*
 * Drives the scan settings screen. It reads six scan options from the content provider's IScanFile
 * and shows each answer in the view, and it turns the view's switch clicks into set_scan_config
 * calls that report back through the same listener. setView must run first because it stores the
 * view, the activity and the ScanMusicDialogTool that the scan buttons use. Every onResume asks
 * for all options again, and first posts a sticky ScanEvent if the folder-picker screen came back
 * asking for a scan. Replies that arrive on other threads go through mHandler before they touch
 * the view.
 */
package com.zalvira.music.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zalvira.music.Activity.Activity3.HideFolderActivity;
import com.zalvira.music.R;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.event.ScanEvent;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ScanMusicDialogTool;
import com.zalvira.music.tools.ToastTool;

import org.greenrobot.eventbus.EventBus;

import app.contract.ScanSettingContract;

public class ScanActivityPresenter implements ScanSettingContract
{

    private ScanSettingContract.ScanSettingView mView;
    private Activity mActivity;
    private ScanMusicDialogTool tool;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * presenter; listener results from worker threads are queued here.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by onActivityResult and consumed by the next onResume, so the scan event is posted once
     * this screen is visible again.
     */
    private boolean isNeedScanWhenResume = false;
    /**
     * Every get and set call below uses this listener, so both reads and writes end in
     * refreshScanConfig.
     */
    private IScanFile.ScanConfigListener mScanConfigListener  = new IScanFile.ScanConfigListener()
    {
        @Override
        public void onScanConfig(IScanFile.ScanConfig config, boolean suc, boolean isFinish, boolean isMainThread)
        {
            // A callback already on the main thread updates the view at once; otherwise the same
            // three arguments are wrapped in UpdateScanConfigs and queued.
            if (isMainThread){
                refreshScanConfig(config,suc,isFinish);
            }else{
                mHandler.post(new UpdateScanConfigs(config,suc,isFinish));
            }
        }
    };

    private Activity getActivity() {
        return mActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to ScanAppointActivityPresenter's request code whose
        // ScanAudioAction extra is true arms the flag; that screen presets the extra to false, so
        // leaving it without scanning changes nothing.
        if (requestCode == ScanAppointActivityPresenter.ScanAudioRequestCode
                && resultCode == Activity.RESULT_OK){
            if (data != null && data.getBooleanExtra(ScanAppointActivityPresenter.ScanAudioAction,false)){
                System.out.println("tag-s onActivityResult update scan from appoint activity");
                isNeedScanWhenResume = true;
            }
        }
    }

    private void initScanConfig(){
        // Each option is requested separately and answered through mScanConfigListener one call at
        // a time, so the view may fill in over several callbacks.
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        scanFile.get_scan_config(IScanFile.ScanConfig.FILTER_NOSONG_FILE,mScanConfigListener);
        scanFile.get_scan_config(IScanFile.ScanConfig.NO_SCAN_SIZE_500K,mScanConfigListener);
        scanFile.get_scan_config(IScanFile.ScanConfig.NO_SCAN_LENGTH_60S,mScanConfigListener);
        scanFile.get_scan_config(IScanFile.ScanConfig.CREATE_M3U_PLAYLIST,mScanConfigListener);
        scanFile.get_scan_config(IScanFile.ScanConfig.META_MMQ_DECODE,mScanConfigListener);
        scanFile.get_scan_config(IScanFile.ScanConfig.HIDE_FOLDER_SETTING,mScanConfigListener);
    }

    /**
     * Maps one option to its view setter and passes suc and isFinish through unchanged; options
     * not listed are ignored.
     */
    private void refreshScanConfig(IScanFile.ScanConfig config, boolean suc, boolean isFinish){
        switch (config){
            case NO_SCAN_SIZE_500K:
                mView.setFilterSize500(suc,isFinish);
                break;
            case NO_SCAN_LENGTH_60S:
                mView.setFilterSecond60(suc,isFinish);
                break;
            case HIDE_FOLDER_SETTING:
                mView.setHideFolder(suc,isFinish);
                break;
            case CREATE_M3U_PLAYLIST:
                // While JNIManager reports a client, this option and the next two are shown as
                // false/false whatever the stored value is, and the method returns early.
                if(JNIManager.getInstance().haveClien()){
                    mView.setCreateSonglistByM3u(false,false);
                    return;
                }
                mView.setCreateSonglistByM3u(suc,isFinish);
                break;
            case FILTER_NOSONG_FILE:
                if(JNIManager.getInstance().haveClien()){
                    mView.setFilterSwitch(false,false);
                    return;
                }
                mView.setFilterSwitch(suc,isFinish);
                break;
            case META_MMQ_DECODE:
                if(JNIManager.getInstance().haveClien()){
                    mView.setMetaDecodeEnabled(false,false);
                    return;
                }
                mView.setMetaDecodeEnabled(suc,isFinish);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickBackButton() {
        mActivity.finish();
    }

    @Override
    public void onClickCreateSonglistByM3uButton(boolean checked) {
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        // A null IScanFile makes the click a no-op and the switch is not rolled back; the 60 s,
        // 500 K and meta decode switches follow the same pattern.
        if (scanFile != null){
            scanFile.set_scan_config(IScanFile.ScanConfig.CREATE_M3U_PLAYLIST,checked,mScanConfigListener);
        }
    }

    @Override
    public void onClickFilterSecond60Button(boolean checked) {
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        if (scanFile != null){
            scanFile.set_scan_config(IScanFile.ScanConfig.NO_SCAN_LENGTH_60S,checked,mScanConfigListener);
        }
    }

    @Override
    public void onClickFilterSize500Button(boolean checked) {
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        if (scanFile != null){
            scanFile.set_scan_config(IScanFile.ScanConfig.NO_SCAN_SIZE_500K,checked,mScanConfigListener);
        }
    }

    @Override
    public void onClickFilterSwitchButton(final boolean checked) {
        final IScanFile mScanFile = ContentProvider.getInstance().getScanFile();
        if (mScanFile != null){
            // The filter option is only written after check_has_scan confirms a scan exists, and
            // that answer comes back asynchronously.
            mScanFile.check_has_scan(new IScanFile.CheckHasScan() {
                @Override
                public void onCheckHasScan(boolean hasScan) {
                    if (hasScan) {
                        // Writes the option and then sends the Scan_appoint action through
                        // LocalBroadcastManager, so only receivers inside this app get it.
                        mScanFile.set_scan_config(IScanFile.ScanConfig.FILTER_NOSONG_FILE, checked, mScanConfigListener);
                        Intent intent = new Intent(NameString.Scan_appoint);

                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }else{
                        // The callback thread is not known here, so the toast and the reset are
                        // posted to mHandler; the switch is put back with setFilterSwitch(true,
                        // false).
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastTool.showToast(getActivity(),getActivity().getResources().getString(R.string.have_no_scan));
                                mView.setFilterSwitch(true, false);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClickHideFolder() {
        mActivity.startActivity(new Intent(mActivity, HideFolderActivity.class));
    }

    @Override
    public void onClickMetaMmqDecode(boolean checked) {
        IScanFile scanFile = ContentProvider.getInstance().getScanFile();
        if (scanFile != null){
            scanFile.set_scan_config(IScanFile.ScanConfig.META_MMQ_DECODE, checked, mScanConfigListener);
        }
    }

    @Override
    public void onClickScanAllButton() {
        // The dialog tool decides whether a scan may start; this button passes true and the
        // appointed-folder button passes false.
        tool.checkEnableScan(true);
    }

    @Override
    public void onClickScanAppointButton() {
        tool.checkEnableScan(false);
    }

    @Override
    public void onResume() {
        if (isNeedScanWhenResume){
            // Posted sticky, so a subscriber that registers later still receives ScanEvent(0, 2).
            EventBus.getDefault().postSticky(new ScanEvent(0,2));
        }
        // Cleared after the check so one returned result leads to one post only.
        isNeedScanWhenResume = false;

        initScanConfig();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setView(ScanSettingContract.ScanSettingView view, Activity activity) {
        mView = view;
        mActivity = activity;
        tool = ScanMusicDialogTool.getInstance();
    }

    /**
     * Carries one listener result to the handler thread; the constructor's enable and check
     * receive suc and isFinish in that order and hand them back to refreshScanConfig in the same
     * order.
     */
    public class UpdateScanConfigs implements Runnable{
        private IScanFile.ScanConfig config;
        private boolean enable;
        private boolean check;

        public UpdateScanConfigs(IScanFile.ScanConfig config, boolean enable, boolean check){
            this.config = config;
            this.enable = enable;
            this.check = check;
        }

        @Override
        public void run() {
            refreshScanConfig(config,enable,check);
        }
    }
}
