/*
 * Presenter for a list page that shows LAN media servers found by DLNA and SMB discovery, and
 * opens the one the user picks. setView must run first: it binds the activity and view, takes the
 * manager singletons, creates the login dialog and shows the devices remembered from earlier
 * sessions. Refresh and search clear the lists and start the searches chosen by type. Both search
 * callbacks feed updateAllService, which merges the latest DLNA and SMB name lists into one entry
 * list, stores it and posts it to the view on the UI thread. Clicks open a DLNA root path or start
 * the SMB login flow through the dialog.
 */
package com.zalvira.music.Presenter;

import app.event.CloudEntry;

import app.dialog.SmbDeviceDialog;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sydavik.mediaprovider.ServerItemManager;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaManager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.ListPageContract;

public class LanActivityPresenter implements ListPageContract {

    /**
     * Holds the last list given to updateData; onItemLongClick indexes into it, while onItemClick
     * indexes the view's own items.
     */
    private List<CloudEntry> mAllServiceList;
    /**
     * Passes null for the SMB names, so updateAllService keeps the earlier SMB list and replaces
     * only the DLNA names.
     */
    private DlnaManager.DlnaDeviceSearchCallback mDlnaDeviceSearchCallback=new DlnaManager.DlnaDeviceSearchCallback() {
        @Override
        public void onDismissProgress(List<String> result) {
            updateAllService(result,null);
        }

        @Override
        public void onResponse(List<String> result) {
            updateAllService(result,null);
        }
    };
    private List<String> mDlnaNames;
    private SmbDeviceDialog mDialog;
    private DlnaManager mDlnaManager;
    private Activity mActivity;
    private ListPageContract.ListPageView mView;
    private List<String> mSmbNames;
    // 1 = DLNA only, 2 = SMB only, 3 = DLNA and SMB
    private int type = 3;
    private SmbManager mSmbManager;
    /**
     * The map's values become the entry titles. onResponse ignores an empty map so a partial reply
     * does not wipe the current SMB entries, but onDismissProgress always applies its map, so an
     * empty final result removes them.
     */
    private SmbManager.SmbDeviceSearchCallback mSmbDeviceSearchCallback=new SmbManager.SmbDeviceSearchCallback() {
        @Override
        public void onDismissProgress(Map<String, String> map) {
            mActivity.runOnUiThread(() -> mView.setEditMode(false));
            ArrayList<String> values = new ArrayList<String>(map.values());
            updateAllService(null,values);
        }

        @Override
        public void onResponse(Map<String, String> map) {
            if(map.isEmpty()){
                return;
            }
            ArrayList<String> values = new ArrayList<String>(map.values());
            updateAllService(null,values);

        }
    };

    @Override
    public void onRefreshClick() {
        doSearch();

    }

    /**
     * Saves the last DLNA device as a server item of type 2 with an empty JSON target and count 1;
     * the name is null when there is no last device.
     */
    private void addServerItem() {
        ServerItemManager.ServerItem item = new ServerItemManager.ServerItem();
        item.setName(DlnaManager.getInstance().getLastDlnaDevice()!=null
                ?DlnaManager.getInstance().getLastDlnaDevice().toString():null);
        item.setTarget("{}");
        item.setCount(1);
        item.setType(2);
        ServerItemManager.getInstance().saveServerItem(mActivity,item);
    }

    /**
     * The null checks are needed because the name lists stay unset until a search callback or
     * initLastServices assigns them.
     */
    private void clearAllDevices() {
        if(mAllServiceList!=null)
            mAllServiceList.clear();
        if(mDlnaNames!=null)mDlnaNames.clear();
        if(mSmbNames!=null) mSmbNames.clear();
    }

    @Override
    public void onDestroy() {
        // Only the SMB search is stopped here; nothing stops a running DLNA search.
        SmbManager.getInstance().stopSearch();
    }

    /**
     * Edit mode is turned on before searching; updateData or showNetworkError turns it off again
     * on the UI thread.
     */
    private void doSearch() {
        if(!NetStatus.isNetwork_Normal(mActivity)){
            return ;
        }
        ToastTool.showToast(mActivity,mActivity.getString(R.string.wait_scaning));
        if(mSmbManager.isScanning()){
            return;
        }
        mView.setEditMode(true);
        queueNextSearchIp();
    }

    private void initDialog() {
        mDialog = new SmbDeviceDialog(mActivity);
    }

    private void initDlna() {
        mDlnaManager = DlnaManager.getInstance();

    }

    /**
     * On a first run nothing has been remembered, so no earlier devices are loaded.
     */
    private void initLastServices() {
        if(mDlnaManager.checkIsFirstTime()){
            return;
        }
        List<String> dlnaUrls = mDlnaManager.getLastDevices();
        List<String> smbUrls = mSmbManager.getLastDevices();
        updateAllService(dlnaUrls,smbUrls);
    }

    private void initSmb() {
        mSmbManager = SmbManager.getInstance();
    }

    /**
     * The SMB scan is stopped before a device is opened. Types 5 and 6 are the DLNA and SMB
     * entries built in updateAllService. DLNA entries fill the first positions of the merged list,
     * so a type-5 position is also that device's index among the DLNA names.
     */
    @Override
    public void onItemClick(View view, int position) {
        if(!NetStatus.isNetwork_Normal(mActivity)){
            return;
        }
        mSmbManager.stopSearch();
        if(mView.getItems()==null||mView.getItems().size()==0){
            return;
        }
        if(position>=mView.getItems().size()){
            return;
        }
        CloudEntry item = mView.getItems().get(position);
        if(item.type==5){
            mDlnaManager.createRootPath(position);
            mView.hideLoading();
            addServerItem();
        }else if(item.type==6){

            SmbManager.getInstance().savePluginTypeInSP(SydaVikApplication.getInstance(),"type_smb_plugin_smbj_rpc");
            // The title is the device IP, share folder and name joined by RecorderL.signSplit,
            // which split reads as a regex; a title with fewer than three parts throws here.
            String[] splits = item.title.split(RecorderL.signSplit);
            String deviceIp = splits[0];
            String shareFolder = splits[1];
            String name = splits[2];
            SmbDevice device = mSmbManager.readMemoryDevice(deviceIp, shareFolder, name);
            // When the device asks for the dialog, the user enters credentials; otherwise
            // checkLogin tries the stored file URL directly.
            if(device.isShowDialog()){
                //需要弹窗权限登入

                mDialog.populateFields(deviceIp, shareFolder, name,device);
            }else{
                String fileUrl = mSmbManager.getFileUrl(device);
                mDialog.checkLogin( deviceIp, shareFolder, name,fileUrl,device);
            }
        }
    }

    /**
     * For SMB entries a long press always opens the credential dialog, even when no login is
     * required, so the user can edit the login.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        mSmbManager.stopSearch();
        if(mAllServiceList==null||mAllServiceList.size()==0){
            return;
        }
        if(position>=mAllServiceList.size()){
            return;
        }
        CloudEntry item = mAllServiceList.get(position);
        if(item.type==6){
            SmbManager.getInstance().savePluginTypeInSP(SydaVikApplication.getInstance(),"type_smb_plugin_smbj_rpc");
            String[] splits = item.title.split(RecorderL.signSplit);
            String deviceIp = splits[0];
            String shareFolder = splits[1];
            String name = splits[2];
            SmbDevice device = mSmbManager.readMemoryDevice(deviceIp, shareFolder, name);


            mDialog.populateFields(deviceIp, shareFolder, name,device);
        }
    }

    /**
     * Stops the SMB scan and its progress display while the page is hidden.
     */
    @Override
    public void onPause() {
        SmbManager.getInstance().stopSearch();
        SmbManager.getInstance().dismissProgress();
    }

    @Override
    public void onSearchClick() {
            doSearch();
    }

    /**
     * Needs a working network that is also Wi-Fi. The cleared list is stored, but updateData does
     * not send an empty list to the view, so the old items stay on screen until a callback
     * delivers new ones.
     */
    private void queueNextSearchIp() {
        if(!NetStatus.isNetwork_Normal(mActivity)){
            showNetworkError();
            return;
        }

        if(!NetStatus.isWifi(mActivity)){
            showNetworkError();
            return ;
        }
        if(mSmbManager.isScanning()){
            ToastTool.showToast(mActivity,mActivity.getString(R.string.wait_scaning));
            return;
        }
        clearAllDevices();
        updateData(mAllServiceList,false);

        // Type 1 or 3 starts DLNA, 2 or 3 starts SMB; any other value starts no search.
        if(type == 1 || type==3) {
            mDlnaManager.search(mDlnaDeviceSearchCallback);
        }
        if(type== 2 || type==3){
            mSmbManager.search(mSmbDeviceSearchCallback);
        }
    }

    private void showNetworkError() {
        mActivity.runOnUiThread(() -> mView.setEditMode(false));
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null argument keeps the previous list for that protocol. For example, DLNA ["A"] with SMB
     * ["x","x","b"] gives A, then b, x: DLNA first in the given order, then SMB with the duplicate
     * dropped and sorted by a case-sensitive compareTo. Any exception is logged, and the view is
     * not updated.
     */
    private void updateAllService(List<String> dlnaNames,List<String>smbNames) {
        if(dlnaNames!=null){
            mDlnaNames = dlnaNames;
        }
        if(smbNames!=null){
            mSmbNames = smbNames;
        }
        List<CloudEntry> allDevices = new ArrayList<CloudEntry>();
        try {
            if(mDlnaNames!=null){
                for(String name:mDlnaNames){
                    CloudEntry cloudEntry = new CloudEntry(5, name);
                    allDevices.add(cloudEntry);
                }
            }
            if(mSmbNames!=null) {
                // keyed by name to drop duplicate SMB entries
                Map<String,CloudEntry> cloudEntryList = new HashMap<>();
                for (String smbName : mSmbNames) {
                    CloudEntry cloudEntry = new CloudEntry(6, smbName);
                    cloudEntryList.put(smbName,cloudEntry);
                }
                ArrayList<CloudEntry> values = new ArrayList<>(cloudEntryList.values());
                Collections.sort(values, (lhs, rhs) -> lhs.title.compareTo(rhs.title));
                allDevices.addAll(values);
            }
            updateData(allDevices,!mSmbManager.isScanning());
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }


    }

    /**
     * Edit mode is always turned off. A null or empty list is still stored, but it is not passed
     * to the view.
     */
    private void updateData(List<CloudEntry> allDevices, boolean notScanning) {
        mActivity.runOnUiThread(() -> mView.setEditMode(false));
        mAllServiceList = allDevices;
        if(mAllServiceList==null||mAllServiceList.size()==0){
            return;
        }
        mActivity.runOnUiThread(() -> {
            mView.updateItems(allDevices, notScanning);
        });
    }

    /**
     * initLastServices must run last, because it uses both managers that initDlna and initSmb
     * assign.
     */
    @Override
    public void setView(ListPageView listPageView, Activity activity) {
        mActivity = activity;
        mView = listPageView;
        initDialog();
        initDlna();
        initSmb();
        initLastServices();

    }
}
