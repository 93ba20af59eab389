/*
 * Upgrades one installed DSP plugin in the background while keeping its user settings. The public
 * entry point starts a DownloadPluginItem thread. That thread downloads the new library, checks
 * its MD5 and records the settings of every active instance of the plugin. It then removes those
 * instances, unloads and deletes the old .so files, writes and loads the new file, and re-adds one
 * instance per saved entry with its old values. The outcome goes to a DspUpgradeHelperListener,
 * which is called from the download thread, not from the caller's thread.
 */
package com.zalvira.music.helpers;

import dsp.DspSetting;
import dsp.DspViewLayout;

import app.util.FileOperator;

import android.text.TextUtils;

import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.helpers.lastfm.FileIntegrityCheckHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.DspLanguageTransformUtlis;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps per-plugin state in fields shared across the steps of one upgrade, so one upgrade should
 * run at a time on the single instance.
 */
public class DspUpgradeHelper {

    /**
     * Receives Success or Failed; it is replaced on every call to
     * startSaveOldPluginDataAndDeleteOldSoFile.
     */
    private DspUpgradeHelperListener mListener;
    private static DspUpgradeHelper helper;

    /**
     * Plugin name mapped to an active-list position, mapped to the prefixed setting keys and
     * values saved from that instance.
     */
    private HashMap<String, HashMap<Integer, HashMap<String,Object>>> mPluginData = new HashMap<>();
    /**
     * Positions the upgraded plugin held in the active list when its data was saved, in ascending
     * order; restoreOldPluginData walks it to fetch each saved map in the same order.
     */
    private List<Integer> keylist = new ArrayList<>();
    private ArrayList<Integer> mAllPluginActivepostion;
    /**
     * Reference to DspUtil's active plugin-name list, refreshed by the position lookups before it
     * is read.
     */
    private List<String> activatedDsp;

    /**
     * Returns the existing instance without locking; otherwise it creates one under the class
     * lock, and the second null check stops two racing threads from each making one.
     */
    public static DspUpgradeHelper getInstance() {
        if (helper != null) return helper;
        synchronized (DspUpgradeHelper.class) {
            if (helper == null) {
                helper = new DspUpgradeHelper();
            }
            return helper;
        }
    }

    /***
     * 将旧的插件内数据保存到内存中，并从内存中删除此插件
     * @param itemInfo
     */
    public void startSaveOldPluginDataAndDeleteOldSoFile(DspUpgradeHelperListener listener, DspPluginItemInfo itemInfo){
        mListener = listener;
        activatedDsp = DspUtil.getInstance().activatedDsp;
        // Returns at once; the download, the swap and the restore all happen on this new thread.
        Thread thread = new Thread(new DownloadPluginItem(itemInfo));
        thread.start();
    }

    /**
     * Unload the plugin file and reload the plugin list
     *
     * @param file
     * @return true if the plugin was unloaded
     */
    private boolean deleteLocalPluginList(File file) {
        // The native unload is given a path that ends in .so, so ".so" is appended only when it is
        // missing.
        String filename = file.getAbsolutePath();
        if (!filename.endsWith(".so")) {
            filename += ".so";
        }
        // A result of 0 counts as a successful unload; DspUtil's plugin list is then cleared and
        // rebuilt by init() so that it no longer lists the removed library.
        if(DspUtil.getInstance().onUnloadPlugin(filename) == 0){
            DspUtil.getInstance().list.clear();
            DspUtil.getInstance().init();
            return true;
        }
        return false;
    }

    /**
     * delete local so lib
     * @param itemInfo
     */
    private boolean deleteOldFile(DspPluginItemInfo itemInfo) {
        String temp_name = "";
        String soLibName = "";
        boolean succuss = true;
        String soName = "";
        // A show name such as "Sound Field" becomes "sound_field", which gives the fallback file
        // name "libsound_field.so".
        temp_name = itemInfo.getShowName().toLowerCase().replace(" ", "_");
        soLibName = "lib" + temp_name + ".so";
        soName = itemInfo.getPlugin_name() + ".so";

        File delete = null;
        // The installed file is looked up in the internal plugin directory in this order:
        // <plugin_name>.so, then lib<show name>.so, then, only for plugin names containing "ound",
        // three fixed sound-field names.
        delete = new File(DspPluginListActivity.internalPluginDir + soName);
        if (!delete.exists()) {
            delete = new File(DspPluginListActivity.internalPluginDir + soLibName);
            if (!delete.exists() && itemInfo.getPlugin_name().contains("ound")) {
                delete = new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so");
                if (!delete.exists()) {
                    delete = new File(DspPluginListActivity.internalPluginDir + "libsound_field.so");
                    if (!delete.exists()) {
                        delete = new File(DspPluginListActivity.internalPluginDir + "Sound Field.so");
                    }
                }
            }
        }

        // Nothing is deleted, and false is returned, when no candidate file exists or the native
        // unload fails.
        if (delete.exists()) {
            // Only after the library is unloaded are both the external and the internal copies of
            // each known name removed; a failed delete sets the result to false.
            if (deleteLocalPluginList(delete)) {
                File delete_external = null;
                delete_external = new File(DspPluginListActivity.externalPluginDir + soLibName);
                if(delete_external.exists()){
                    if(!(delete_external.delete() && succuss)) {
                        succuss = false;
                    }
                }
                delete = new File(DspPluginListActivity.internalPluginDir + soLibName);
                if (delete.exists()) {
                    if (delete.delete() && succuss) {
                        succuss = true;
                    } else {
                        succuss = false;
                    }
                }
                delete_external = new File(DspPluginListActivity.externalPluginDir + soName);
                if(delete_external.exists()){
                    succuss = delete_external.delete();
                }
                delete = new File(DspPluginListActivity.internalPluginDir + soName);
                if (delete.exists()) {
                    if (delete.delete() && succuss) {
                        succuss = true;
                    } else {
                        succuss = false;
                    }
                }
                // This test uses the show name, while the lookup above tested the plugin name.
                if (itemInfo.getShowName().contains("ound")) {
                    delete_external = new File(DspPluginListActivity.externalPluginDir + "libsound_filed.so");
                    if (delete_external.exists()) {
                        if (!delete_external.delete() || !succuss) {
                            succuss = false;
                        }
                    }
                    delete = new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so");
                    if (delete.exists()) {
                        if (delete.delete() && succuss) {
                            succuss = true;
                        } else {
                            succuss = false;
                        }
                    }
                    delete_external = new File(DspPluginListActivity.externalPluginDir + "Sound Field.so");
                    if (delete_external.exists()) {
                        if (!delete_external.delete() || !succuss) {
                            succuss = false;
                        }
                    }
                    delete = new File(DspPluginListActivity.internalPluginDir + "Sound Field.so");
                    if (delete.exists()) {
                        if (delete.delete() && succuss) {
                            succuss = true;
                        } else {
                            succuss = false;
                        }
                    }
                }
            } else {
                succuss = false;
            }
        }else {
            succuss = false;
        }
        return succuss;
    }

    /**
     * Save the old plugin's data and remove the plugin from the active list
     *
     */
    private void saveAllOldPluginData(DspPluginItemInfo itemInfo) {
        // The data must be read while the instances are still active, because the reads go through
        // their positions in the active list.
        String plugin_name = itemInfo.getPlugin_name();
        //保存插件内所有数据到内存中
        saveAllActiveDspData(plugin_name);
        // The loop runs once per saved position, so each active instance is removed.
        for(int i=0;i<keylist.size();i++){
            //根据插件名称找到插件对应的位置
            int index = getPluginActivePosition(plugin_name);
            if(index >=0) {
                //然后从内存中删除此插件
                activatedDsp.remove(plugin_name);
                DspUtil.getInstance().OnDspRemove(index);
            }
        }
    }

    /**
     * 获取插件内数据
     * @param plugin_name
     */
    private void saveAllActiveDspData(String plugin_name) {
        // Collects the settings of each active instance of the plugin. An instance whose parameter
        // list is empty, or whose layout yields no values, gets no entry.
        HashMap<Integer, HashMap<String,Object>> savedata = new HashMap<>();
        ArrayList<Integer> activePositions = getAllPluginActive(plugin_name);
        for(int position : activePositions){
            String param_list = DspUtil.getInstance().GetDspInfo(position, "param_list");
            if(!TextUtils.isEmpty(param_list)) {
                // The language string map is reset to empty before the layout is parsed from the
                // instance's param_list.
                DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(new HashMap<>());
                DspViewLayout dspViewLaytout = DspManagerUtils.getDspViewLaytout(param_list, false, null);
                HashMap<String,Object> tempsavadata = saveData(dspViewLaytout, position);
                if(tempsavadata != null && tempsavadata.size() > 0) {
                    savedata.put(position, tempsavadata);
                }
            }
        }
        // keylist gets every matched position, including those that stored no data.
        keylist.clear();
        keylist.addAll(activePositions);
        // An earlier entry for this plugin in mPluginData is replaced only when at least one
        // instance saved values.
        if(savedata.size() > 0) {
            mPluginData.put(plugin_name, savedata);
        }
    }

    /**
     * find the position of the plugin in the system
     *
     * @param showName
     * @return the first position, or -1 if not active
     */
    private int getPluginActivePosition(String showName) {
        // Returns the first matching index, or -1 when the name is not active.
        int position = -1;
        activatedDsp = DspUtil.getInstance().activatedDsp;
        for (int i = 0; i < activatedDsp.size(); i++) {
            if (showName.equals(activatedDsp.get(i))) {
                position = i;
                break;
            }
        }
        return position;
    }

    //save all view values of the plugin at the given position
    private HashMap<String,Object> saveData(DspViewLayout dspViewLayout , int position) {
        HashMap<String, Object> mMap = new HashMap<String, Object>();
        // A null layout gives null, and the caller then stores nothing for that position.
        if (dspViewLayout == null) return null;
        for (DspSetting dspSetting : dspViewLayout.getSettings()) {
            // Each setting's type code picks which DspUtil getter reads it and which key prefix it
            // is stored under. setData must use the same prefixes and the same value types
            // (String, Integer or Float), or restored values are missed or the casts fail.
            int type = DSPCtrl.getViewType(dspSetting.getType());
            String name = dspSetting.getName();
            switch (type) {
                case 112:    //文件选择
                    if( !TextUtils.isEmpty(name)){
                        String fileSelValue = DspUtil.getInstance().GetDspInfo(position, name);
                        mMap.put("DspManagerUtils.FileSel"+name, fileSelValue);
                    }
                    break;
                case 103:    //复选框
                    if( !TextUtils.isEmpty(name)){
                        int check = DspUtil.getInstance().GetDspInfoInt(position, name);
                        mMap.put("DspManagerUtils.CHECKBOX"+name, check);
                    }
                    break;
                case 107:        //seek布局
                    if( !TextUtils.isEmpty(name)){
                        float seekFloat = DspUtil.getInstance().GetDspInfoFloat(position, name);
                        mMap.put("DspManagerUtils.SEEKBAR_LAYOUT"+name, seekFloat);
                    }
                    break;
                case 106:    //竖直seekbar
                    if( !TextUtils.isEmpty(name)){
                        float seekFloat = DspUtil.getInstance().GetDspInfoFloat(position, name);
                        mMap.put("DspManagerUtils.SEEKBAR_VERTICAL"+name, seekFloat);
                    }
                    break;
                case 105:    //水平seekbar
                    if( !TextUtils.isEmpty(name)){
                        float seekFloat = DspUtil.getInstance().GetDspInfoFloat(position, name);
                        mMap.put("DspManagerUtils.SEEKBAR_HORIZONTAL"+name, seekFloat);
                    }
                    break;
                case 108:    //下拉框
                    if( !TextUtils.isEmpty(name)){
                        int spinnerId = DspUtil.getInstance().GetDspInfoInt(position, name);
                        mMap.put("DspManagerUtils.SPINNER"+name,spinnerId);
                    }
                    break;
            }
        }
        return mMap;
    }

    /**
     * Re-add the plugin once per saved instance and restore its saved data
     * @param itemInfo
     *
     */
    private void restoreOldPluginData(DspPluginItemInfo itemInfo) {
        String plugin_name = itemInfo.getPlugin_name();
        // With no saved data nothing is re-added, and Success is reported straight away.
        HashMap<Integer, HashMap<String,Object>> datas = mPluginData.get(plugin_name);
        if(datas != null && datas.keySet().size() > 0) {
            // The i-th saved map is fetched by the i-th saved position, e.g. keylist [0, 2] reads
            // datas.get(0) and then datas.get(2).
            for (int i = 0; i < datas.size(); i++) {
                HashMap<String, Object> data = datas.get(keylist.get(i));
                if (data != null) {
                    // Each saved instance is re-added and then restored at once, so restoreData
                    // finds it in the last slot of the active list.
                    DspUtil.getInstance().OnDspAdd(plugin_name);
                    activatedDsp.add(plugin_name);
                    restoreData(data);
                }
            }
            // The helper's list, with the re-added names, is written back to DspUtil.
            DspUtil.getInstance().activatedDsp = activatedDsp;
        }else {
            notifySuccess();
        }

    }

    /**
     * Restore saved data into the most recently activated plugin
     * @param saveddata
     */
    private void restoreData(HashMap<String, Object> saveddata) {
        // The last index of DspUtil's active list is taken as the slot of the instance just added;
        // with three active entries that is position 2.
        int mCurrentDspListposition = DspUtil.getInstance().activatedDsp.size() - 1;
        String param_list = DspUtil.getInstance().GetDspInfo(mCurrentDspListposition, "param_list");
        // With no parameter list there is nothing to restore, and Success is reported.
        if(TextUtils.isEmpty(param_list)) {
            notifySuccess();
            return;
        }
        setData(DspManagerUtils.getDspViewLaytout(param_list,false,null), mCurrentDspListposition, saveddata);
    }

    /**
     * Apply saved values to the plugin at the given position
     * @param dspViewLayout
     * @param activatedDspposition
     * @param saveddata
     */
    private void setData(DspViewLayout dspViewLayout ,int activatedDspposition ,HashMap<String,Object> saveddata) {
        String value;
        float seekFloat;
        int intvalue;
        // A layout that cannot be built from the parameter list reports Failed.
        if (dspViewLayout == null) {
            notifyFaild();
            return;
        }
        for (DspSetting dspSetting : dspViewLayout.getSettings()) {
            int type = DSPCtrl.getViewType(dspSetting.getType());
            String name = dspSetting.getName();
            switch (type) {
                case 112:    //文件选择
                    if( !TextUtils.isEmpty(name)){
                        Object fileSelValue = saveddata.get("DspManagerUtils.FileSel"+name);
                        if(fileSelValue != null ){
                            value = fileSelValue.toString();
                            DspUtil.getInstance().SetDspInfo(activatedDspposition, dspSetting.getName(), value, value.length());
                        }
                    }
                    break;
                case 103:    //复选框
                    if( !TextUtils.isEmpty(name)){
                        Object selectId = saveddata.get("DspManagerUtils.CHECKBOX"+name);
                        if(selectId == null){
                            // A checkbox with no saved value is set to 1.
                            selectId = 1;
                        }
                        // The unboxing cast expects the Integer that saveData stored for
                        // checkboxes.
                        int select = (int) selectId;
                        DspUtil.getInstance().SetDspInfoInt(activatedDspposition, dspSetting.getName(), select);
                    }
                    break;
                case 107:        //seek布局
                    if( !TextUtils.isEmpty(name)){
                        Object seekvalue = saveddata.get("DspManagerUtils.SEEKBAR_LAYOUT"+name);
                        if(seekvalue != null){
                            // Seek values were saved as Float by GetDspInfoFloat, so this cast
                            // matches the stored type.
                            seekFloat = (Float)seekvalue;
                            DspUtil.getInstance().SetDspInfoFloat(activatedDspposition, dspSetting.getName(), seekFloat);
                        }
                    }
                    break;
                case 106:    //竖直seekbar
                    if( !TextUtils.isEmpty(name)){
                        Object seekvalue = saveddata.get("DspManagerUtils.SEEKBAR_VERTICAL"+name);
                        if(seekvalue != null){
                            seekFloat = (Float)seekvalue;
                            DspUtil.getInstance().SetDspInfoFloat(activatedDspposition, dspSetting.getName(), seekFloat);
                        }
                    }
                    break;
                case 105:    //水平seekbar
                    if( !TextUtils.isEmpty(name)){
                        Object seekvalue = saveddata.get("DspManagerUtils.SEEKBAR_HORIZONTAL"+name);
                        if(seekvalue != null){
                            seekFloat = (Float)seekvalue;
                            DspUtil.getInstance().SetDspInfoFloat(activatedDspposition, dspSetting.getName(), seekFloat);
                        }
                    }
                    break;
                case 108:    //下拉框
                    if( !TextUtils.isEmpty(name)){
                        Object intvalue2 = saveddata.get("DspManagerUtils.SPINNER"+name);
                        if(intvalue2 != null){
                            // Spinner values were stored as Integer by GetDspInfoInt.
                            intvalue = (int)intvalue2;
                            DspUtil.getInstance().SetDspInfoInt(activatedDspposition, dspSetting.getName(), intvalue);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * notify faild
     */
    private void notifyFaild() {
        if(mListener != null) {
            mListener.Failed();
        }
    }

    /**
     * notify success
     */
    private void notifySuccess() {
        if(mListener != null) {
            mListener.Success();
        }
    }

    /**
     * Callback for the upgrade result; both methods may run on a background thread.
     */
    public interface DspUpgradeHelperListener {
        void Success();

        void Failed();
    }

    /**
     * find the index of all plugin in the system
     * @param showName
     * @return all positions where the plugin is active
     */
    private ArrayList<Integer> getAllPluginActive(String showName) {
        // Returns every index at which the given name appears in DspUtil's active list, e.g. [A,
        // B, A] and A give [0, 2]; the list is empty when the plugin is not active.
        ArrayList<Integer> allposition = new ArrayList<Integer>();
        activatedDsp = DspUtil.getInstance().activatedDsp;
        for(int i =0 ; i <activatedDsp.size() ; i++){
            if(showName.equals(activatedDsp.get(i))){
                allposition.add(Integer.valueOf(i));
            }
        }
        return allposition;
    }

    /**
     * Runs the whole upgrade: download, integrity check, saving the settings, swapping the
     * library, reloading and restoring. Any IOException or failed check ends in Failed.
     */
    public class DownloadPluginItem implements Runnable {
        private DspPluginItemInfo info;
        private String mMd5_code;

        public DownloadPluginItem(DspPluginItemInfo itemInfo) {
            this.info = itemInfo;
        }

        @Override
        public void run() {
            try {
                //创建本地文件存储文件夹
                File file = new File(DspPluginListActivity.externalPluginDir);
                if (!file.exists()) {//判断文件夹是否存在
                    file.mkdir();//创建文件夹
                }
                // The download is first written to this temporary name, so the final .so name
                // appears only once the file is complete.
                File temp = new File(DspPluginListActivity.internalPluginDir + this.info.getPlugin_name() + ".so" + ".hiby");//先将文件保存到临时文件，下载完成后改名
                final File soPath = new File(DspPluginListActivity.internalPluginDir + this.info.getPlugin_name() + ".so");
                // The download address is the server base from DebugConfig joined with the item's
                // relative URL.
                String apkUrl = DebugConfig.payServerUrl() + info.getUrl();//需要下载的插件
                URL url = new URL(apkUrl);
                URLConnection connection = url.openConnection();
                // Connect and read each time out after 2 seconds, which surfaces as an IOException
                // and leads to Failed.
                connection.setConnectTimeout(2 * 1000);
                //读取超时时间(服务器响应比较慢),指进行数据读取的时候的timeout时间
                connection.setReadTimeout(2 * 1000);
                // This holds the content length, not an HTTP status; an unknown length of -1, or
                // an empty body, skips the install and reports Failed.
                int responseCode = connection.getContentLength();
                if (responseCode > 0) {
                    InputStream is = connection.getInputStream();
                    //判断完整性
                    String md5 = info.getMd5_code();
                    // With no MD5 on the item, nothing is installed and Failed is reported.
                    if(md5 != null) {
                        // The whole body is buffered in memory so that it can be read twice: once
                        // to check the hash and once to write the file.
                        ByteArrayOutputStream byteArrayOutputStream = FileIntegrityCheckHelper.getInstance().copyInputStream(is);
                        if(byteArrayOutputStream != null){
                            // The first stream is used up by the integrity check, so a second
                            // stream over the same bytes is built for writing.
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            if(FileIntegrityCheckHelper.getInstance().isTheFileIntegrited(md5, byteArrayInputStream)){
                                final ByteArrayInputStream byteArrayInputStream1 = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                                //完整 先将数据从内存中保存，然后删除旧版插件
                                saveAllOldPluginData(info);
                                deleteOldFile(info);
                                savedataTolocal(temp, soPath, byteArrayInputStream1);
                                FileOperator.loadDspPlugin(soPath);
                                restoreOldPluginData(info);
                                notifySuccess();
                                return;
                            }
                        }

                    }
                }
            } catch (IOException e) {
                // download failed, reported below
            }
            // Reached on any exception, a non-positive length, a missing MD5, a failed buffer copy
            // or a hash mismatch.
            notifyFaild();
        }

        /**
         * Copies the stream into the temporary file in 1024-byte chunks until read returns -1,
         * closes both streams and renames the temporary file to the final .so path.
         */
        private void savedataTolocal(File temp, File soPath, InputStream is) throws IOException {
            OutputStream output = new FileOutputStream(temp);
            //读取大文件
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.close();
            is.close();
            //将临时文件名称， 改为正式文件名称
            if (temp.exists()) {
                temp.renameTo(soPath);
            }
        }

    }

}
