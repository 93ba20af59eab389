/*
 * Downloads a newer build of a DSP plugin library on a background thread, checks it against the
 * item's MD5 code, and swaps it in while keeping the settings of every active instance of that
 * plugin. One pass of DownloadPluginItem.run does the work in order: it snapshots each active
 * instance's settings into mPluginData and its index into keylist, removes those instances,
 * unloads and deletes the old .so files, and writes the new file under a temporary name before
 * renaming it. It then loads the new file, re-adds one instance per saved index and writes the
 * saved values back. The singleton shares mListener, activatedDsp, keylist and mPluginData between
 * these steps, so each upgrade uses the state left by its own snapshot. The outcome is reported
 * through DspUpgradeHelperListener from the download thread.
 */
package com.zalvira.music.helpers;

import dsp.DspSetting;
import dsp.DspViewLayout;

import android.text.TextUtils;

import app.util.FileOperator;

import com.zalvira.music.Activity.Activity3.PluginManagerActivity;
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

import org.apache.log4j.Logger;

public class DspUpgradeNewHelper  {
    /**
     * Lazily created singleton, built under the class lock by getInstance.
     */
    private static DspUpgradeNewHelper helper;
    private static Logger logger = Logger.getLogger(DspUpgradeNewHelper.class.getSimpleName());
    /**
     * Replaced on every startSaveOldPluginDataAndDeleteOldSoFile call; its callbacks run on the
     * download thread, not the UI thread.
     */
    private DspUpgradeHelperListener mListener;
    /**
     * Holds the same list object as DspUtil.getInstance().activatedDsp, so remove and add calls
     * here change DspUtil's list directly.
     */
    private List<String> activatedDsp;
    private ArrayList<Integer> mAllPluginActivepostion;
    /**
     * Active-list indexes where the plugin ran at snapshot time; its size decides how many
     * instances are removed and later re-added.
     */
    private List<Integer> keylist = new ArrayList<>();
    /**
     * Plugin name to (active index to (type-prefixed setting key to value)), filled by
     * saveAllActiveDspData and read by restoreOldPluginData.
     */
    private HashMap<String, HashMap<Integer, HashMap<String, Object>>> mPluginData = new HashMap<>();

    public static DspUpgradeNewHelper getInstance() {
        if (null == helper) {
            synchronized (DspUpgradeNewHelper.class) {
                if (null == helper) {
                    helper = new DspUpgradeNewHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Returns at once; the download, swap and restore run on a new thread and finish with Success
     * or Failed on the listener.
     */
    public void startSaveOldPluginDataAndDeleteOldSoFile(DspUpgradeHelperListener listener, DspPluginItemInfo mItemInfo) {
        this.mListener = listener;
        this.activatedDsp = DspUtil.getInstance().activatedDsp;
        new Thread(new DownloadPluginItem(mItemInfo)).start();

    }

    /**
     * Runnable that performs the whole upgrade for one plugin item; every exit that does not reach
     * notifySuccess falls through to notifyFaild.
     */
    public class DownloadPluginItem implements Runnable {
        private DspPluginItemInfo info;
        private String mMd5_code;

        public DownloadPluginItem(DspPluginItemInfo mItemInfo) {
            info = mItemInfo;
        }

        @Override
        public void run() {

            // Creates the local and the load directory if missing; mkdir makes only the last path
            // level, and failure is only logged, so a later write can still fail with IOException.
            try {
                File lodcalFile = new File(PluginManagerActivity.localPluginDirPath);
                if (!lodcalFile.exists()) {
                    if (lodcalFile.mkdir()) {
                        logger.error("DownloadPluginItem -> lodcalFile mkdir success！");
                    } else {
                        logger.error("DownloadPluginItem -> lodcalFile mkdir fail！");
                    }
                }
                File savePathFile = new File(PluginManagerActivity.pluginDirPath);
                if (!savePathFile.exists()) {
                    if (savePathFile.mkdir()) {
                        logger.error("DownloadPluginItem -> savePathFile mkdir success！");
                    } else {
                        logger.error("DownloadPluginItem -> savePathFile mkdir fail！");
                    }
                }
                // The name is joined onto directory paths below, so names holding '/', '\\' or NUL
                // are refused before any file work.
                if (!isPlainFileName(info.getPlugin_name())) {
                    notifyFaild();
                    return;
                }
                // The download is written to the ".so.hiby" name first and renamed afterwards, so
                // the ".so" name only appears once the write is complete; for a plugin named "eq"
                // this is "eq.so.hiby" renamed to "eq.so".
                File localTempFileName = new File(PluginManagerActivity.localPluginDirPath + info.getPlugin_name() + ".so" + ".hiby");
                File localFileName = new File(PluginManagerActivity.localPluginDirPath + info.getPlugin_name() + ".so");
                String fullUrl = DebugConfig.payServerUrl() + info.getUrl();
                // 设置请求超时为2s
                URL url = new URL(fullUrl);
                URLConnection conn = url.openConnection();
                // Connect and read each time out after 2000 ms; a timeout surfaces as an
                // IOException and ends in notifyFaild.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                // 得到网络返回的输入流
                if (conn.getContentLength() > 0) {

                    InputStream inputStream = conn.getInputStream();
                    // Without an MD5 code the file is never installed.
                    String md5_code = info.getMd5_code();
                    if (md5_code != null) {
                        // The response is buffered in memory so the same bytes can be read twice:
                        // once for the hash check and once for writing to disk.
                        ByteArrayOutputStream copyInputStream = FileIntegrityCheckHelper.getInstance().copyInputStream(inputStream);
                        if (copyInputStream != null) {
                            ByteArrayInputStream is = new ByteArrayInputStream(copyInputStream.toByteArray());
                            boolean integrited = FileIntegrityCheckHelper.getInstance().isTheFileIntegrited(md5_code, is);
                            if (integrited) {//验证是否文件完整
                                ByteArrayInputStream in = new ByteArrayInputStream(copyInputStream.toByteArray());
                                // Order matters: settings must be read while the old plugin is
                                // still loaded and active, and old files must go before the new
                                // one is written, because deleteOldFile also removes
                                // localPluginDirPath + plugin name + ".so", which is the new
                                // file's final name.
                                saveAllOldPluginData(info);
                                deleteOldFile(info);
                                savedataTolocal(localTempFileName,localFileName,in);
                                // The new library must be loaded before restoreOldPluginData,
                                // which re-adds instances by plugin name.
                                FileOperator.loadManagerPlugin(localFileName);
                                restoreOldPluginData(info);
                                notifySuccess();
                                return;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // 下载失败
            } catch (Throwable t) {
                throw t;
            }
            // Reached on every failure: non-positive length, null MD5, failed copy, hash mismatch
            // or IOException.
            notifyFaild();
        }

        /**
         * Copies the stream in 1024-byte chunks into the temporary file, closes both streams, then
         * renames the temporary file to the final name.
         */
        private void savedataTolocal(File localTempFileName, File localFileName, InputStream inputStream) throws IOException {
            OutputStream output = new FileOutputStream(localTempFileName);
            byte[] buffer = new byte[1024];
            int readBytes = 0;
            while ((readBytes = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, readBytes);
            }
            output.close();
            inputStream.close();
            if (localTempFileName.exists()) {
                localTempFileName.renameTo(localFileName);
            }
        }
    }

    /**
     * Returns false for null or for names with a path separator or NUL; "eq" passes, "../eq" does
     * not.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifySuccess() {
        if (mListener != null) {
            mListener.Success();
        }
    }

    private void notifyFaild() {
        if (mListener != null) {
            mListener.Failed();
        }
    }

    /**
     * 保存旧dsp的数据
     *
     * @param mItemInfo
     */
    private void saveAllOldPluginData(DspPluginItemInfo mItemInfo) {
        // Takes the snapshot, then removes one instance per keylist entry; each pass looks the
        // plugin up again because removal shifts indexes. For ["eq","reverb","eq"], the first pass
        // finds "eq" at 0, and after the first "eq" leaves the list the next pass finds it at its
        // new index.
        String plugin_name = mItemInfo.getPlugin_name();
        saveAllActiveDspData(plugin_name);
        for (int i = 0; i < keylist.size(); i++) {
            int position = getPluginActivePosition(plugin_name);
            if (position >= 0) {
                activatedDsp.remove(plugin_name);
                DspUtil.getInstance().OnDspRemove(position);
            }
        }
    }

    /**
     * 删除旧的dsp文件
     *
     * @param mItemInfo
     */
    private boolean deleteOldFile(DspPluginItemInfo mItemInfo) {
        // The old file can have two name forms: plugin name + ".so", or "lib" + show name
        // lowercased with spaces turned into underscores + ".so", so "Sound Field" gives
        // "libsound_field.so".
        String nfileName = "lib" + mItemInfo.getShowName().toLowerCase().replace(" ", "_") + ".so";
        String plugin_name = mItemInfo.getPlugin_name() + ".so";
        if (!isPlainFileName(nfileName) || !isPlainFileName(plugin_name)) {
            return false;
        }
        // Search order: plugin name form, then lib form, then, for plugin names containing "ound",
        // three fixed sound-field names, all in pluginDirPath.
        File oldPluginFile = new File(PluginManagerActivity.pluginDirPath + plugin_name);
        if (!oldPluginFile.exists()) {//lib+name.so
            oldPluginFile = new File(PluginManagerActivity.pluginDirPath + nfileName);
            if (!oldPluginFile.exists()) {
                if (mItemInfo.getPlugin_name().contains("ound")) {
                    oldPluginFile = new File(PluginManagerActivity.pluginDirPath + "libsound_filed.so");
                    if (!oldPluginFile.exists()) {
                        oldPluginFile = new File(PluginManagerActivity.pluginDirPath + "libsound_field.so");
                        if (!oldPluginFile.exists()) {
                            oldPluginFile = new File(PluginManagerActivity.pluginDirPath + "Sound Field.so");
                        }
                    }
                }
            }
        }
        // Files are deleted only if an old file was found and unloading it succeeded; otherwise
        // the method returns false and nothing is removed.
        if (oldPluginFile.exists()) {
            if (deleteLocalPluginList(oldPluginFile)) {
                //删除本地的
                File lcoalFile = new File(PluginManagerActivity.localPluginDirPath + nfileName);
                // Starts true so that names with no file on disk do not count as a failed delete.
                boolean successFlag = true;
                if (lcoalFile.exists()) {
                    successFlag = lcoalFile.delete();
                }
                File saveFild = new File(PluginManagerActivity.pluginDirPath + nfileName);
                if (saveFild.exists()) {
                    successFlag = saveFild.delete() && successFlag;
                }
                File lcoalFilekakalibrary = new File(PluginManagerActivity.localPluginDirPath + plugin_name);
                if (lcoalFilekakalibrary.exists()) {
                    successFlag = lcoalFilekakalibrary.delete();
                }
                File nameFild = new File(PluginManagerActivity.pluginDirPath + plugin_name);
                if (nameFild.exists()) {
                    successFlag = nameFild.delete() && successFlag;
                }
                // Sound-field plugins may also have the fixed-name files in either directory, so
                // those are removed as well.
                if (mItemInfo.getPlugin_name().contains("ound")) {
                    File fild = new File(PluginManagerActivity.localPluginDirPath + "libsound_filed.so");
                    if (fild.exists()) {
                        successFlag = fild.delete() && successFlag;
                    }
                    File intFile = new File(PluginManagerActivity.pluginDirPath + "libsound_filed.so");
                    if (intFile.exists()) {
                        successFlag = intFile.delete() && successFlag;
                    }
                    File fild_field = new File(PluginManagerActivity.localPluginDirPath + "Sound Field.so");
                    if (fild_field.exists()) {
                        successFlag = fild_field.delete() && successFlag;
                    }
                    File intFile_field = new File(PluginManagerActivity.pluginDirPath + "Sound Field.so");
                    if (intFile_field.exists()) {
                        successFlag = intFile_field.delete() && successFlag;
                    }
                }
                return successFlag;
            }
        }

        return false;
    }

    /**
     * 该插件是否有多个被使用
     *
     * @return
     */
    private ArrayList<Integer> getAllPluginActive(String str) {
        // Collects every index whose name equals str, refreshing activatedDsp from DspUtil first;
        // for ["eq","reverb","eq"] and "eq" it returns [0, 2], and it returns an empty list when
        // the plugin is not active.
        ArrayList<Integer> list = new ArrayList<>();
        activatedDsp = DspUtil.getInstance().activatedDsp;
        for (int i = 0; i < activatedDsp.size(); i++) {
            if (str.equals(activatedDsp.get(i))) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * 保存单个dsp的数据
     *
     * @param plugin_name
     */
    private void saveAllActiveDspData(String plugin_name) {
        // Reads each instance's "param_list" layout text, parses it and saves that instance's
        // current values; instances with no layout or no saved values get no entry.
        HashMap<Integer, HashMap<String, Object>> dataMap = new HashMap<>();
        ArrayList<Integer> allPluginActive = getAllPluginActive(plugin_name);
        for (Integer integer : allPluginActive) {
            String layout = DspUtil.getInstance().GetDspInfo(integer, "param_list");
            if (!TextUtils.isEmpty(layout)) {
                // The language string map is reset to an empty map before each parse.
                DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(new HashMap<>());
                DspViewLayout laout = DspManagerUtils.getDspViewLaytout(layout, false, null);
                HashMap<String, Object> map = saveData(laout, integer);
                if (null != map && map.size() > 0) {
                    dataMap.put(integer, map);
                }
            }
        }
        // All active indexes go into keylist, including ones with no saved data, so every instance
        // is re-added after the upgrade.
        keylist.clear();
        keylist.addAll(allPluginActive);
        if (dataMap.size() > 0) {
            mPluginData.put(plugin_name, dataMap);
        } else {
            // Drops a previous snapshot for this name so values from an older upgrade are not
            // restored.
            mPluginData.remove(plugin_name);
        }
    }


    /**
     * 恢复对应插件的数据
     *
     * @param mItemInfo
     */
    private void restoreOldPluginData(DspPluginItemInfo mItemInfo) {
        // Re-adds one instance per keylist entry in keylist order and hands each its saved values;
        // for keylist [0, 2] two instances are appended at the end of the active list, the first
        // restored with index 0's values and the second with index 2's.
        String plugin_name = mItemInfo.getPlugin_name();
        HashMap<Integer, HashMap<String, Object>> pluginData = mPluginData.get(plugin_name);
        if (keylist.size() > 0) {
            int j = keylist.size();
            for (int i = 0; i < j; i++) {
                HashMap<String, Object> dataMap = pluginData != null ? pluginData.get(keylist.get(i)) : null;
                DspUtil.getInstance().OnDspAdd(plugin_name);
                activatedDsp.add(plugin_name);
                if (dataMap != null) {
                    restoreData(dataMap);
                }
            }
            // Stores the list back into DspUtil.
            DspUtil.getInstance().activatedDsp = activatedDsp;
            return;
        }
        notifySuccess();
    }

    /**
     * Returns the first index whose name equals str, or -1 when the plugin is not active.
     */
    private int getPluginActivePosition(String str) {
        activatedDsp = DspUtil.getInstance().activatedDsp;
        for (int i = 0; i < activatedDsp.size(); i++) {
            if (str.equals(activatedDsp.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存对应的dsp的参数
     *
     * @param layout
     * @return
     */
    private HashMap<String, Object> saveData(DspViewLayout layout, int pluginposition) {
        // Returns null for a null layout; otherwise maps each setting with a non-empty key and a
        // handled control type to its current value. Types 103 and 108 are read as int, 105, 106
        // and 107 as float, and 112 as a string. Other types are skipped.
        HashMap<String, Object> dataMap = new HashMap<>();
        if (layout == null) {
            return null;
        }
        ArrayList<DspSetting> list = layout.getSettings();
        for (DspSetting mSetD : list) {
            int debugC = mSetD.getCtrlType();
            int typeC = debugC;
            String key = mSetD.getKey();
            switch (typeC) {
                case 103: // check box
                    if (!TextUtils.isEmpty(key))
                        dataMap.put("DspManagerUtils.CHECKBOX " + key, DspUtil.getInstance().GetDspInfoInt(pluginposition, key));
                    break;
                case 106: // vertical seek bar
                    if (!TextUtils.isEmpty(key))
                        dataMap.put("DspManagerUtils.SEEKBAR_VERTICAL" + key, DspUtil.getInstance().GetDspInfoFloat(pluginposition, key));
                    break;
                case 105: // horizontal seek bar
                    if (!TextUtils.isEmpty(key))
                        dataMap.put("DspManagerUtils.SEEKBAR_HORIZONTAL" + key, DspUtil.getInstance().GetDspInfoFloat(pluginposition, key));
                    break;
                case 108: // spinner
                    if (!TextUtils.isEmpty(key))
                        dataMap.put("DspManagerUtils.SPINNER" + key, DspUtil.getInstance().GetDspInfoInt(pluginposition, key));
                    break;
                case 107: // seek bar layout
                    if (!TextUtils.isEmpty(key))
                        dataMap.put("DspManagerUtils.SEEKBAR_LAYOUT" + key, DspUtil.getInstance().GetDspInfoFloat(pluginposition, key));
                    break;
                case 112: // file selection
                    if (!TextUtils.isEmpty(key))
                        dataMap.put("DspManagerUtils.FileSel" + key, DspUtil.getInstance().GetDspInfo(pluginposition, key));
                    break;
            }
        }
        return dataMap;
    }

    /**
     * 恢复对应的dsp的参数
     *
     * @param dataMap
     */
    private void restoreData(HashMap<String, Object> dataMap) {
        // Uses the last index of the active list, which is the instance OnDspAdd has just
        // appended, so this must run right after each add.
        int position = DspUtil.getInstance().activatedDsp.size() - 1;
        String layout = DspUtil.getInstance().GetDspInfo(position, "param_list");
        // Without a layout string no values are written for this instance.
        if (TextUtils.isEmpty(layout)) {
            notifySuccess();
            return;
        }
        DspViewLayout laout = DspManagerUtils.getDspViewLaytout(layout, false, null);
        setData(laout, position, dataMap);
    }

    /**
     * Mirrors saveData: it looks up each setting by the same prefix and key and writes the value
     * to the instance at position.
     */
    private void setData(DspViewLayout layout, final int position, HashMap<String, Object> dataMap) {
        if (layout == null) {
            notifyFaild();
            return;
        }

        ArrayList<DspSetting> list = layout.getSettings();
        for (final DspSetting mSetD : list) {
            int debugC = mSetD.getCtrlType();
            int typeC = debugC;
            String key = mSetD.getKey();
            switch (typeC) {
                case 103: // check box
                    if (!TextUtils.isEmpty(key)) {
                        // A checkbox with no saved value is set to 1; the other types keep their
                        // current value when nothing was saved.
                        int value = 1;
                        Object objValueBool = dataMap.get("DspManagerUtils.CHECKBOX " + key);
                        if (objValueBool != null) {
                            value = (int) objValueBool;
                        }
                        DspUtil.getInstance().SetDspInfoInt(position, mSetD.getKey(), value);
                    }
                    break;

                case 106: // vertical seek bar
                    if (!TextUtils.isEmpty(key)) {
                        Object objValue = dataMap.get("DspManagerUtils.SEEKBAR_VERTICAL" + key);
                        if (objValue != null) {
                            // The casts expect the boxed Float or Integer that saveData stored for
                            // the same control type.
                            float floatValueVer = (float) objValue;
                            DspUtil.getInstance().SetDspInfoFloat(position, mSetD.getKey(), floatValueVer);
                        }
                    }
                    break;

                case 105: // horizontal seek bar
                    if (!TextUtils.isEmpty(key)) {
                        Object objValue = dataMap.get("DspManagerUtils.SEEKBAR_HORIZONTAL" + key);
                        if (objValue != null) {
                            float floatValueVer = (float) objValue;
                            DspUtil.getInstance().SetDspInfoFloat(position, mSetD.getKey(), floatValueVer);
                        }
                    }
                    break;
                case 107: // seek bar layout
                    if (!TextUtils.isEmpty(key)) {
                        Object objValue = dataMap.get("DspManagerUtils.SEEKBAR_LAYOUT" + key);
                        if (objValue != null) {
                            float floatValueVer = (float) objValue;
                            DspUtil.getInstance().SetDspInfoFloat(position, mSetD.getKey(), floatValueVer);
                        }
                    }
                    break;
                case 108: // spinner
                    if (!TextUtils.isEmpty(key)) {
                        Object objValue = dataMap.get("DspManagerUtils.SPINNER" + key);
                        if (objValue != null) {
                            int intValueVer = (int) objValue;
                            DspUtil.getInstance().SetDspInfoInt(position, mSetD.getKey(), intValueVer);
                        }
                    }
                    break;
                case 112: // file selection
                    if (!TextUtils.isEmpty(key)) {
                        Object objValue = dataMap.get("DspManagerUtils.FileSel" + key);
                        if (objValue == null) {
                            break;
                        }
                        String dataString = objValue.toString();
                        // The string is passed together with its character length.
                        DspUtil.getInstance().SetDspInfo(position, mSetD.getKey(), dataString, dataString.length());
                    }
                    break;
            }
        }
    }

    /**
     * Makes sure the path ends with ".so", then unloads it; a result of 0 counts as success.
     */
    private boolean deleteLocalPluginList(File file) {
        String path = file.getAbsolutePath();
        if (!path.endsWith(".so")) {
            path += ".so";
        }
        int onUnloadPlugin = DspUtil.getInstance().onUnloadPlugin(path);
        if (onUnloadPlugin == 0) {
            // After a successful unload, DspUtil's list is cleared and init runs again; a non-zero
            // result returns false, so the caller deletes nothing.
            DspUtil.getInstance().list.clear();
            DspUtil.getInstance().init();
            return true;
        }
        return false;
    }

    /**
     * Upgrade result callback, called on the download thread.
     */
    public interface DspUpgradeHelperListener {
        void Success();

        void Failed();
    }
}
