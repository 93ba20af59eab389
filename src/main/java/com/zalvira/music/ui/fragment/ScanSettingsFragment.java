/*
 * Settings screen for media scanning. Two items turn scanning on or off, and four check boxes hold
 * scan filter options kept by the scan service from ContentProvider. onCreateView attaches a
 * listener to each box, then initScanConfig requests the current value of all four options. Every
 * reply reaches scanConfigListener, which posts a ScanConfigRunnable to the handler to update the
 * matching item's enabled and checked state. The enable and disable items record scanEnabled
 * before asking the service, and scanEnableListener reads that flag when the answer arrives to
 * choose between starting a scan and opening ScanAppointActivity.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.ScanAppointActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.AdavabcedItem;
import com.zalvira.music.ui.widgets.UserInfoItem;

public class ScanSettingsFragment extends Fragment {
    /**
     * Finished by scanEnableListener after a scan is started, so setSettingActivity must be called
     * before enabling scan.
     */
    public SettingActivity settingActivity;
    public UserInfoItem enableScanItem,disableScanItem;
    public LinearLayout rootLayout;
    /**
     * Written by the two click listeners before each request, and read later by
     * scanEnableListener.onEnable to decide what to do.
     */
    public boolean scanEnabled = false;
    public AdavabcedItem filterNoSongItem;
    public AdavabcedItem noScanSizeItem;
    public AdavabcedItem noScanLengthItem;
    public AdavabcedItem createM3uItem;
    /**
     * Created on first use and reused for later Scan_appoint broadcasts.
     */
    public Intent scanAppointIntent;
    /**
     * Every scan-service reply that touches views is posted through this handler.
     */
    public Handler handler = new Handler();

    public void setSettingActivity(SettingActivity contexts) {
        this.settingActivity = contexts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied against
        // the container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_scan_settings, null);

        enableScanItem = (UserInfoItem) rootLayout.findViewById(R.id.enable_scan);
        enableScanItem.applyWhiteStyle();
        enableScanItem.setOnClickListener(new ScanEnableClickListener());
        disableScanItem = (UserInfoItem) rootLayout.findViewById(R.id.disable_scan);
        disableScanItem.applyWhiteStyle();
        disableScanItem.setOnClickListener(new ScanDisableClickListener());
        filterNoSongItem = (AdavabcedItem) rootLayout.findViewById(R.id.delete_non_media_file);
        filterNoSongItem.getCheckBox().setOnCheckedChangeListener(new FilterNoSongCheckListener());
        noScanSizeItem = (AdavabcedItem) rootLayout.findViewById(R.id.do_not_scan_file_less_than_500kb);
        noScanSizeItem.getCheckBox().setOnCheckedChangeListener(new NoScanSizeCheckListener());
        noScanLengthItem = (AdavabcedItem) rootLayout.findViewById(R.id.do_not_scan_file_less_than_60s);
        noScanLengthItem.getCheckBox().setOnCheckedChangeListener(new NoScanLengthCheckListener());
        createM3uItem = (AdavabcedItem) rootLayout.findViewById(R.id.auto_create_m3u_playlist);
        createM3uItem.getCheckBox().setOnCheckedChangeListener(new CreateM3uCheckListener());
        initScanConfig();
        return rootLayout;
    }

    /**
     * Requests the four options one by one with the same listener. If no scan service is
     * available, the boxes keep their layout defaults.
     */
    private void initScanConfig() {
        IContentProvider contentProvider = ContentProvider.getInstance();
        IScanFile scanFile =  contentProvider.getScanFile();
        if(scanFile!=null){
            scanFile.get_scan_config(IScanFile.ScanConfig.FILTER_NOSONG_FILE,scanConfigListener);
            scanFile.get_scan_config(IScanFile.ScanConfig.NO_SCAN_SIZE_500K,scanConfigListener);
            scanFile.get_scan_config(IScanFile.ScanConfig.NO_SCAN_LENGTH_60S,scanConfigListener);
            scanFile.get_scan_config(IScanFile.ScanConfig.CREATE_M3U_PLAYLIST,scanConfigListener);
        }
    }

    /**
     * Asks the service to turn scanning on and passes the current file-permission state; the
     * result arrives in scanEnableListener.
     */
    public class ScanEnableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            scanEnabled = true;
            IContentProvider contentProvider = ContentProvider.getInstance();
            IScanFile scanFile =  contentProvider.getScanFile();
            if(scanFile!=null)
                scanFile.checkScanEnable(scanEnabled,scanEnableListener, AcquirePermissionsHelper.hasFilePermission());
        }
    }

    /**
     * Same request as the enable item, but with scanEnabled false, so onEnable opens
     * ScanAppointActivity instead of starting a scan.
     */
    public class ScanDisableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            scanEnabled = false;
            IContentProvider contentProvider = ContentProvider.getInstance();
            IScanFile scanFile =  contentProvider.getScanFile();
            if(scanFile!=null)
                scanFile.checkScanEnable(scanEnabled,scanEnableListener, AcquirePermissionsHelper.hasFilePermission());
        }
    }

    /**
     * This option is only written once a scan has run. Until then the box is unchecked again and a
     * tip is shown.
     */
    public class FilterNoSongCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView,final  boolean isChecked)
        {
            IContentProvider contentProvider = ContentProvider.getInstance();
            final IScanFile scanFile =  contentProvider.getScanFile();
            if(scanFile!=null) {
                scanFile.check_has_scan(new IScanFile.CheckHasScan() {
                    @Override
                    public void onCheckHasScan(boolean has) {
                        if (!has) {
                            // The view and toast work is posted to the handler rather than run
                            // directly inside the service callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTool.showToast(getActivity(), getActivity().getResources().getString(R.string.set_scan_tip));
                                    filterNoSongItem.getCheckBox().setChecked(false);
                                }
                            });
                        } else {
                            // The new value is saved and the Scan_appoint broadcast is sent
                            // through the activity's system-wide sendBroadcast.
                            scanFile.set_scan_config(IScanFile.ScanConfig.FILTER_NOSONG_FILE, isChecked, scanConfigListener);
                            if (scanAppointIntent == null)
                                scanAppointIntent = new Intent(NameString.Scan_appoint);
                            getActivity().sendBroadcast(scanAppointIntent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes the size filter option straight through, with no scan-history check.
     */
    public class NoScanSizeCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView,final  boolean isChecked)
        {
            IContentProvider contentProvider = ContentProvider.getInstance();
            IScanFile scanFile =  contentProvider.getScanFile();
            if(scanFile!=null) {
                scanFile.set_scan_config(IScanFile.ScanConfig.NO_SCAN_SIZE_500K, isChecked,scanConfigListener);
            }
        }
    }

    /**
     * Writes the length filter option straight through, with no scan-history check.
     */
    public class NoScanLengthCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView,final  boolean isChecked)
        {
            IContentProvider contentProvider = ContentProvider.getInstance();
            IScanFile scanFile =  contentProvider.getScanFile();
            if(scanFile!=null) {
                scanFile.set_scan_config(IScanFile.ScanConfig.NO_SCAN_LENGTH_60S, isChecked,scanConfigListener);
            }
        }
    }

    /**
     * Writes the M3U playlist option straight through, with no scan-history check.
     */
    public class CreateM3uCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView,final  boolean isChecked)
        {
            IContentProvider contentProvider = ContentProvider.getInstance();
            IScanFile scanFile =  contentProvider.getScanFile();
            if(scanFile!=null) {
                scanFile.set_scan_config(IScanFile.ScanConfig.CREATE_M3U_PLAYLIST, isChecked,scanConfigListener);
            }
        }
    }

    public IScanFile.ScanEnableListener scanEnableListener = new IScanFile.ScanEnableListener() {
        @Override
        public void onEnable() {
            // With scanEnabled true, sends a local scanfileing_broadcast and closes the settings
            // activity. With false, it opens ScanAppointActivity.
            if (scanEnabled) {
                Intent mScanIntent = new Intent("scanfileing_broadcast");
                LocalBroadcastManager localBroadcastManager  = LocalBroadcastManager.getInstance(getActivity());
                localBroadcastManager.sendBroadcast(mScanIntent);
                settingActivity.finish();
            }else{
                Intent intent = new Intent(getActivity(), ScanAppointActivity.class);
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void onDisable() {
            // Returns when the fragment is no longer attached, so no toast is shown.
            final Activity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.sure_cancel_all_scan));
                }
            });
        }

        @Override
        public void onTimeOut() {
            // Same detached check as onDisable, here before the connection-error toast.
            final Activity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastTool.showToast(activity, activity.getResources().getString(R.string.scan_error_connect));
                }
            });
        }
    };

    /**
     * Only config, enabled and checked are handed on; the hide flag is not forwarded.
     */
    public IScanFile.ScanConfigListener scanConfigListener = new IScanFile.ScanConfigListener() {
        @Override
        public void onScanConfig(IScanFile.ScanConfig config, boolean enabled, boolean checked, boolean hide) {
            handler.post(new ScanConfigRunnable(config,enabled,checked));
        }
    };

    /**
     * Carries one option reply onto the handler's thread and applies it to the matching item.
     */
    public class ScanConfigRunnable implements Runnable{

        public IScanFile.ScanConfig config;
        public boolean enabled;
        public boolean checked;

        public ScanConfigRunnable(IScanFile.ScanConfig config, boolean enabled, boolean checked) {
            this.config = config;
            this.enabled = enabled;
            this.checked = checked;
        }

        @Override
        public void run() {
            switch (config){
                case FILTER_NOSONG_FILE:
                    filterNoSongItem.setEnabled(enabled);
                    // setChecked notifies the listener attached in onCreateView when the state
                    // changes. For this box, that listener runs the scan-history check again.
                    filterNoSongItem.getCheckBox().setChecked(checked);
                    break;
                case NO_SCAN_SIZE_500K:
                    noScanSizeItem.setEnabled(enabled);
                    // A state change here also triggers NoScanSizeCheckListener, which writes the
                    // received value back to the service.
                    noScanSizeItem.getCheckBox().setChecked(checked);
                    break;
                case NO_SCAN_LENGTH_60S:
                    noScanLengthItem.setEnabled(enabled);
                    noScanLengthItem.getCheckBox().setChecked(checked);
                    break;
                case CREATE_M3U_PLAYLIST:
                    createM3uItem.setEnabled(enabled);
                    createM3uItem.getCheckBox().setChecked(checked);
                    break;
            }
        }
    }
}
