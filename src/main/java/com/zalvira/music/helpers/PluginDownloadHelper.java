/*
 * Fetches a JSON plugin catalogue from a server and keeps the raw response in shared preferences.
 * It turns the catalogue, together with the device's activated or installed DSP plugin files, into
 * lists of DspPluginItemInfo for a single DspOnlineDataGetLisenter. It also downloads, MD5-checks
 * and installs one plugin per call for a PluginDownLoadLisenter. getOnlineDspData starts a worker
 * that waits, requests the catalogue and re-parses it only when the text differs from the cache,
 * while the calling thread reports local items and the cached catalogue at once. Each parse
 * replaces the shared online list used by name lookups and rebuilds DspUtil's show-name list, and
 * callbacks run on whichever thread produced the result.
 */
package com.zalvira.music.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.Activity.Activity3.PluginManagerActivity;
import com.zalvira.music.helpers.lastfm.FileIntegrityCheckHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.SydaVikApplication;

import app.util.FileOperator;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：根据在线返回的json数据构造成数据结构供界面使用，
 * 在线返回的数据会保存到本地，供下次使用
 * <p>
 * 下载插件数据
 */

public class PluginDownloadHelper {
    private static final String TAG = "PluginDownloadHelper";
    /**
     * Base server address, prepended both to the catalogue query path and to each plugin's
     * relative download url.
     */
    private static String link_download = DebugConfig.payServerUrl();
    /**
     * Single shared instance, volatile so the double-checked creation in getHelper hands other
     * threads a fully built object.
     */
    private static volatile PluginDownloadHelper helper;

    /**
     * Only one listener of each kind is held; setting another replaces it, and the notify helpers
     * skip a null listener.
     */
    private PluginDownLoadLisenter mDownLoadLisenter;
    private DspOnlineDataGetLisenter mOnlineLisenter;
    /**
     * Holds only items parsed from the server, never the placeholders added after them; parsers
     * assign a new list instead of editing this one, so a lookup already iterating the old list is
     * not disturbed.
     */
    private volatile List<Object> mList_AllOnlineDspPluginItemInfo;

    /**
     * Preference key for the last raw catalogue response; it is read with an empty default, so
     * before the first fetch the parsers receive empty text.
     */
    private static final String ONLINE_DATA_SAVE_TO_LOCAL_FOR_DSP = "online_data_save_to local_for_dsp";
    /**
     * Milliseconds; used as both connect and read timeout, and getOnlineDspData also passes it as
     * the worker's start delay.
     */
    private static final int timeout = 2000;
    private static Logger logger = Logger.getLogger(PluginDownloadHelper.class.getSimpleName());
    /**
     * Four placeholders in order: the value from getCurrentLanguage, channel type fixed at 1,
     * device model with spaces removed, and CPU ABI; model "Model X 2" with ABI "arm64-v8a" ends
     * the query with productName=ModelX2&cpuBit=arm64-v8a.
     */
    private final String link_describe = "/app/plugin/findPluginList_v3.0?language=%s&channelType=%s&productName=%s&cpuBit=%s";

    String describe_url;


    /**
     * Builds the catalogue URL from the locale and device at creation; getOnlineDspData builds it
     * again, so a locale change made since then is picked up.
     */
    private PluginDownloadHelper() {
        //productName去掉中间的空格
        describe_url = link_download + String.format(link_describe, getCurrentLanguage(), "1", Build.MODEL.replaceAll(" ", ""), Build.CPU_ABI);
        mList_AllOnlineDspPluginItemInfo = new ArrayList<>();
    }


    /**
     * Lazily creates the instance; the second null check inside the lock stops two threads that
     * both saw null from each building a helper.
     */
    public static PluginDownloadHelper getHelper() {
        if (helper == null) {
            synchronized (PluginDownloadHelper.class) {
                if (helper == null) helper = new PluginDownloadHelper();
            }
        }
        return helper;
    }


    /**
     * Receives plugin lists typed as List<Object>; every element this class puts in them is a
     * DspPluginItemInfo.
     */
    public interface DspOnlineDataGetLisenter {
        public enum ERROR_OLINE {
            NO_PLUGIN,
            DOWNLODA_FAILED,
            NETWORK_ERROR
        }

        /**
         * Called with items built from DspUtil's activated plugin names, before any catalogue
         * parsing in the same call.
         */
        void onSuccessLocal(List<Object> mLocalplugins);

        void onSuccessOnline(List<Object> mOnlineplugins);

        void onFailedOnline(ERROR_OLINE error_online);
    }


    /**
     * Requests the catalogue on a background thread, saves it when it changed and parses it; a bad
     * URL, an I/O error or an interrupted sleep all report DOWNLODA_FAILED.
     */
    public class SearchOnlineDspItems implements Runnable {
        private long sleepTime;
        private String url;
        private boolean isShowLog = true;


        public SearchOnlineDspItems(long sleepTime, String url) {
            this.sleepTime = sleepTime;
            this.url = url;
        }

        @Override
        public void run() {

            try {
                // Delays the request; getOnlineDspData passes 2000 ms, which gives the cached-data
                // callbacks on the calling thread a head start.
                Thread.sleep(sleepTime);
                URL urls = new URL(url);
                URLConnection urlConnection = urls.openConnection();
                if (isShowLog) Log.d(TAG, "run: url: " + url);
                //超时设置
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);
                BufferedReader bufferedReader_new = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                String result = "";
                // Line breaks are dropped, so both the comparison and the cached text use the
                // response with its newlines removed.
                while ((line = bufferedReader_new.readLine()) != null) {
                    result += line;
                }
                if (isShowLog) Log.i(TAG, "result: " + result);

                String localresult = ShareprefenceTool.getInstance().getStringShareprefence(ONLINE_DATA_SAVE_TO_LOCAL_FOR_DSP, SydaVikApplication.getAppContext(), "");
                if (isShowLog) Log.d(TAG, "run: localresult.equals(result): " + localresult.equals(result));
                // An unchanged response causes no parse and no callback from this thread, because
                // the same text was already parsed from the cache; a changed one is saved before
                // parsing, so even text that fails to parse becomes the new cache.
                if (!localresult.equals(result)) {
                    ShareprefenceTool.getInstance().setStringSharedPreference(ONLINE_DATA_SAVE_TO_LOCAL_FOR_DSP, result, SydaVikApplication.getAppContext());
                    // Any listener callbacks from either parser run on this worker thread.
                    if (Util.isInternationalAPPVersion()) {
                        initIntDspData(result);
                    } else {
                        pasherPluginData(result);
                    }
                }
            }
            catch (MalformedURLException e) {
                HibyMusicSdk.printStackTrace(e);
                notifyError(DspOnlineDataGetLisenter.ERROR_OLINE.DOWNLODA_FAILED);
            } catch (IOException e) {
                notifyError(DspOnlineDataGetLisenter.ERROR_OLINE.DOWNLODA_FAILED);
                HibyMusicSdk.printStackTrace(e);
            } catch (InterruptedException e) {
                notifyError(DspOnlineDataGetLisenter.ERROR_OLINE.DOWNLODA_FAILED);
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    /**
     * Reports items for the activated plugins, then parses the cached catalogue the same way a
     * fresh response is parsed. With nothing cached, the catalogue branch emits no callback, while
     * the directory branch still scans the plugin files and reports them.
     */
    public void updataLocalPluginData() {
        //获取本地数据
        List<Object> list_local = getLocalDspPluginItemInfo(SydaVikApplication.getAppContext());
        notifySuccessLocal(list_local);
        String localresult = ShareprefenceTool.getInstance().getStringShareprefence(ONLINE_DATA_SAVE_TO_LOCAL_FOR_DSP, SydaVikApplication.getAppContext(), "");
        if (Util.isInternationalAPPVersion()) {
            initIntDspData(localresult);
        } else {
            pasherPluginData(localresult);
        }
    }

    public void getOnlineDspData() {
        // Rebuilt on every call so that language, model and ABI match the current state.
        describe_url = link_download + String.format(link_describe, getCurrentLanguage(), "1", Build.MODEL.replaceAll(" ", ""), Build.CPU_ABI);
        SearchOnlineDspItems searchOnlineDspItems = new SearchOnlineDspItems(timeout, describe_url);
        // The worker runs alongside the local update below, and both may call the listener.
        new Thread(searchOnlineDspItems).start();
        //先获取本地的数据并通知给外部处理显示
        updataLocalPluginData();
        String localresult = ShareprefenceTool.getInstance().getStringShareprefence(ONLINE_DATA_SAVE_TO_LOCAL_FOR_DSP, SydaVikApplication.getAppContext(), "");
        if (Util.isInternationalAPPVersion()) {
            initIntDspData(localresult);
        } else {
            pasherPluginData(localresult);
        }
    }

    /**
     * Returns this so that setters can be chained after getHelper().
     */
    public PluginDownloadHelper setDownLoadLisenter(PluginDownLoadLisenter downLoadLisenter) {
        mDownLoadLisenter = downLoadLisenter;
        return this;
    }

    public interface PluginDownLoadLisenter {
        void onSuccess();

        void onFailed();
    }

    public PluginDownloadHelper setOnlineLisenter(DspOnlineDataGetLisenter onlineLisenter) {
        mOnlineLisenter = onlineLisenter;
        return this;
    }

    /**
     * Each call starts its own thread, and the download listener is called from that thread.
     */
    public void downloadPlugin(DspPluginItemInfo info) {
        Thread thread = new Thread(new DownloadPluginItem(info));
        thread.start();
    }

    /**
     * 根据已激活的插件列表创建本地插件数据，
     * 在线数据中有对应的项则使用在线数据
     */
    private List<Object> getLocalDspPluginItemInfo(Context context) {
        // This initial list is discarded; DspUtil's activated list is then iterated directly, not
        // copied.
        List<String> mList_intDspPlugin = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        mList_intDspPlugin = DspUtil.getInstance().activatedDsp;
        DspPluginItemInfo info;
        //获取当前的系统语言代码
        int langNum = DspUtil.getInstance().getLangusgecode(context);
        for (String pluginName : mList_intDspPlugin) {
            // indexOf returns the first match, so a name listed twice gets the first position's
            // display name both times.
            int indexof = mList_intDspPlugin.indexOf(pluginName);
            // Display name is looked up in the parameter table for this activated slot in the
            // current language code; it only matters when no catalogue item matches.
            String PlginShowName = DspUtil.getInstance().GetDspDislayName(indexof, "param_list", langNum);
            Log.d(TAG, "getLocalDspPluginItemInfo: param_list: " + PlginShowName);
            // In either branch, a catalogue item whose plugin_name equals the file name (ignoring
            // case) is preferred; otherwise a placeholder named after the display name is built.
            // Local items may be swiped away and moved, but not dragged back or moved to another
            // list.
            if (TextUtils.isEmpty(PlginShowName)) {
                // The matched object is the same instance held in the shared online list and in
                // the list sent with onSuccessOnline, because ArrayList copies are shallow, so the
                // flag changes below show there as well.
                DspPluginItemInfo dspPluginItemInfo = getOnlineDspPluginItemInfo(pluginName);
                if (dspPluginItemInfo != null) {
                    dspPluginItemInfo.setCanSlideRemove(true);
                    dspPluginItemInfo.setCanMove(true);
                    dspPluginItemInfo.setCanChangeRecycler(false);
                    dspPluginItemInfo.setCanReDrag(false);
                    list.add(dspPluginItemInfo);
                } else {
                    // With an empty display name, every name field of the placeholder is empty
                    // text.
                    info = createData(PlginShowName);
                    info.setCanSlideRemove(true);
                    info.setCanMove(true);
                    info.setCanChangeRecycler(false);
                    info.setCanReDrag(false);
                    list.add(info);
                }
            } else {
                DspPluginItemInfo dspPluginItemInfo = getOnlineDspPluginItemInfo(pluginName);
                if (dspPluginItemInfo != null) {
                    dspPluginItemInfo.setCanSlideRemove(true);
                    dspPluginItemInfo.setCanMove(true);
                    dspPluginItemInfo.setCanChangeRecycler(false);
                    dspPluginItemInfo.setCanReDrag(false);
                    list.add(dspPluginItemInfo);
                } else {
                    info = createData(PlginShowName);
                    info.setCanSlideRemove(true);
                    info.setCanMove(true);
                    info.setCanChangeRecycler(false);
                    info.setCanReDrag(false);
                    list.add(info);
                }
            }
        }

        return list;
    }

    /**
     * Linear scan that keeps the last case-insensitive match, so with duplicate catalogue names
     * the later entry wins; a null name or an empty list gives null.
     */
    private DspPluginItemInfo getOnlineDspPluginItemInfo(String realPluginFileName) {
        DspPluginItemInfo dspPluginItemInfo = null;
        // Raw double cast because the shared list is typed List<Object>; an element that is not a
        // DspPluginItemInfo would throw ClassCastException here.
        for (DspPluginItemInfo info : (List<DspPluginItemInfo>) (List) mList_AllOnlineDspPluginItemInfo) {
            String plugin_name = info.getPlugin_name();
            if (realPluginFileName != null && realPluginFileName.equalsIgnoreCase(plugin_name)) {
                dspPluginItemInfo = info;
            }
        }
        return dspPluginItemInfo;
    }

    /**
     * 解析在线返回的插件数据，本地有而在线数据中没有的插件也创建对应的项，
     * 最后通知外部显示
     */
    private void pasherPluginData(String result) {
        //获取和拷贝在线插件数据
        try {
            DspPluginItemInfo info;
            // Empty text, or a msg other than "success", ends the method with no callback.
            if (!TextUtils.isEmpty(result)) {
                // A missing key or a wrong type among the fields read below throws JSONException,
                // which aborts the whole parse and reports DOWNLODA_FAILED; items parsed before
                // the bad one are dropped.
                JSONObject jsonObjectResult = new JSONObject(result);
                String msg = jsonObjectResult.getString("msg");
                if ("success".equals(msg)) {
                    List<Object> list_onLine = new ArrayList<>();
                    JSONArray jsonArray = jsonObjectResult.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        info = new DspPluginItemInfo();

                        info.setCreateTime(jsonObject.getLong("create_time"));
                        info.setShowName(jsonObject.getString("show_name"));
                        info.setMd5_code(jsonObject.getString("md5_code"));
                        info.setRealName(jsonObject.getString("real_name"));
                        info.setVersionNumber(jsonObject.getString("version_number"));
                        info.setChannelType(jsonObject.getString("channelType"));
                        info.setLanguage(jsonObject.getString("language"));
                        info.setSort(jsonObject.getString("sort"));
                        info.setPlugin_name(jsonObject.getString("plugin_name"));
                        info.setUrl(jsonObject.getString("url"));
                        info.setDescribes(jsonObject.getString("describes"));
                        info.setUpdateTime(jsonObject.getLong("update_time"));
                        info.setCpuBit(jsonObject.getString("cpuBit"));
                        info.setId(jsonObject.getString("id"));
                        info.setStatus(jsonObject.getString("status"));
                        // Catalogue items may be dragged into another list but not swiped away or
                        // moved, the opposite of the activated-plugin items.
                        info.setCanReDrag(true);
                        info.setCanDrag(true);
                        info.setCanChangeRecycler(true);
                        info.setCanSlideRemove(false);
                        info.setCanMove(false);
                        info.setFromLocalCopy(false);

                        list_onLine.add(info);
                    }

                    // Snapshot taken before local placeholders are appended, so name lookups only
                    // find server entries.
                    mList_AllOnlineDspPluginItemInfo = new ArrayList<>(list_onLine);
                    //遍历本地数据存储的文件名获取在线所有数据对应的项
                    List<String> list = DspUtil.getInstance().list;

                    // Example: with catalogue names eq and bass and local names eq and reverb,
                    // only reverb gets a placeholder marked as a local copy, and the list ends eq,
                    // bass, reverb.
                    for (String pluginName : list) {
                        DspPluginItemInfo onlineDspPluginItemInfo = getOnlineDspPluginItemInfo(pluginName);
                        if (onlineDspPluginItemInfo == null) {
                            //遍历本地存储的文件名在在线数据中找不到匹配的项则创建
                            Log.d(TAG, "pasherPluginData: pluginName：" + pluginName);
                            info = createData(pluginName);
                            info.setCanReDrag(true);
                            info.setCanDrag(true);
                            info.setCanChangeRecycler(true);
                            info.setCanSlideRemove(false);
                            info.setCanMove(false);
                            info.setFromLocalCopy(true);
                            list_onLine.add(info);
                        }
                    }


                    // Rebuilds DspUtil's show-name list in the final item order, placeholders
                    // included.
                    if (describe_url.contains("findPluginList_v3.0")) {
                        DspUtil.getInstance().showNameList.clear();
                        for (DspPluginItemInfo mData : (List<DspPluginItemInfo>) (List) list_onLine) {
                            DspUtil.getInstance().addShowNameList(mData.getShowName());
                        }
                    }


                    // The list is empty only when the server sent an empty data array and
                    // DspUtil's list is empty too.
                    if (list_onLine.size() == 0) {
                        notifyError(DspOnlineDataGetLisenter.ERROR_OLINE.NO_PLUGIN);
                    } else {
                        notifySuccessOnline(list_onLine);
                    }
                }
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            notifyError(DspOnlineDataGetLisenter.ERROR_OLINE.DOWNLODA_FAILED);
        }
    }


    /**
     * 根据插件目录下的 .so 文件创建插件数据，
     * 并从在线数据中补充语言、描述和版本号
     */
    private void initIntDspData(String result) {
        DspPluginItemInfo info;
        List<Object> list = new ArrayList<>();
        // Lists the Plugins directory directly under the app's files directory; only names ending
        // in .so count, so a download still under its temporary extra suffix is skipped.
        String path = SydaVikApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Plugins/";
        File file = new File(path);
        String[] list1 = file.list();
        //目录不存在时 list() 返回 null
        if (list1 != null) {
            for (String file1 : list1) {
                Log.d(TAG, "initIntDspData: " + file1);
                if (file1.endsWith(".so")) {
                    // Strips .so to get the plugin name, builds a placeholder, then overlays
                    // language, description and version from the catalogue text, which is parsed
                    // anew for each file.
                    info = addOnlineInfoToLocalInfoForIntApp(createData(new File(file1).getName().replace(".so", "")), result);
                    info.setCanReDrag(true);
                    info.setCanDrag(true);
                    info.setCanChangeRecycler(true);
                    info.setCanSlideRemove(false);
                    info.setCanMove(false);
                    list.add(info);
                }
            }
        }
        // Runs after the per-file parses, each of which may refill this list from the catalogue,
        // so the final list holds only the installed files' show names.
        DspUtil.getInstance().showNameList.clear();
        for (int i = 0; i < list.size(); i++) {
            DspPluginItemInfo mData = (DspPluginItemInfo) list.get(i);
            DspUtil.getInstance().addShowNameList(mData.getShowName());
        }
        // If there are no .so files, the result is NO_PLUGIN even when the catalogue lists
        // plugins.
        if (list.size() == 0) {
            notifyError(DspOnlineDataGetLisenter.ERROR_OLINE.NO_PLUGIN);
        } else {
            notifySuccessOnline(list);
        }
    }


    /**
     * Exact, case-sensitive name match in which the last matching entry supplies the values; with
     * no match or empty catalogue text, the placeholder keeps version 1.0 and the current
     * language.
     */
    private DspPluginItemInfo addOnlineInfoToLocalInfoForIntApp(DspPluginItemInfo info, String result) {
        // Every call also replaces the shared online list and may rebuild the show-name list as
        // side effects.
        List<DspPluginItemInfo> onlineInfo = getOnlineInfo(result);
        for (DspPluginItemInfo it : onlineInfo) {
            if (it.getPlugin_name().equals(info.getPlugin_name())) {
                    info.setLanguage(it.getLanguage());
                    info.setDescribes(it.getDescribes());
                    info.setVersionNumber(it.getVersionNumber());
            }
        }
        return info;
    }

    /**
     * Parses the same response shape as pasherPluginData but skips md5_code and url, and returns
     * the items instead of notifying.
     */
    private List<DspPluginItemInfo> getOnlineInfo(String result) {
        DspPluginItemInfo info;
        List<DspPluginItemInfo> list_onLine = new ArrayList<>();
        // On JSONException the items added before the failure are returned, and no listener is
        // told.
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObjectResult = new JSONObject(result);
                String msg = jsonObjectResult.getString("msg");
                if ("success".equals(msg)) {
                    JSONArray jsonArray = jsonObjectResult.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        info = new DspPluginItemInfo();
                        info.setCreateTime(jsonObject.getLong("create_time"));
                        info.setShowName(jsonObject.getString("show_name"));
                        info.setRealName(jsonObject.getString("real_name"));
                        info.setVersionNumber(jsonObject.getString("version_number"));
                        info.setChannelType(jsonObject.getString("channelType"));
                        info.setLanguage(jsonObject.getString("language"));
                        info.setSort(jsonObject.getString("sort"));
                        info.setPlugin_name(jsonObject.getString("plugin_name"));
                        info.setDescribes(jsonObject.getString("describes"));
                        info.setUpdateTime(jsonObject.getLong("update_time"));
                        info.setCpuBit(jsonObject.getString("cpuBit"));
                        info.setId(jsonObject.getString("id"));
                        info.setStatus(jsonObject.getString("status"));
                        info.setCanReDrag(true);
                        info.setCanDrag(true);
                        info.setCanChangeRecycler(true);
                        info.setCanSlideRemove(false);
                        info.setCanMove(false);
                        info.setFromLocalCopy(false);

                        list_onLine.add(info);
                    }

                    // As in pasherPluginData, the shared list receives only server items, before
                    // placeholders are appended.
                    mList_AllOnlineDspPluginItemInfo = new ArrayList<>(list_onLine);
                    //遍历本地数据存储的文件名获取在线所有数据对应的项
                    List<String> list = DspUtil.getInstance().list;

                    for (String pluginName : list) {
                        DspPluginItemInfo onlineDspPluginItemInfo = getOnlineDspPluginItemInfo(pluginName);
                        if (onlineDspPluginItemInfo == null) {
                            //遍历本地存储的文件名在在线数据中找不到匹配的项则创建
                            Log.d(TAG, "pasherPluginData: pluginName：" + pluginName);
                            info = createData(pluginName);
                            info.setCanReDrag(true);
                            info.setCanDrag(true);
                            info.setCanChangeRecycler(true);
                            info.setCanSlideRemove(false);
                            info.setCanMove(false);
                            info.setFromLocalCopy(true);
                            list_onLine.add(info);
                        }
                    }


                    if (describe_url.contains("findPluginList_v3.0")) {
                        DspUtil.getInstance().showNameList.clear();
                        for (DspPluginItemInfo mData : list_onLine) {
                            DspUtil.getInstance().addShowNameList(mData.getShowName());
                        }
                    }

                    return list_onLine;
                }
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return list_onLine;
    }




    /**
     * Like the other notify helpers, this skips the call when no listener is set and runs the
     * callback on the calling thread.
     */
    private void notifyError(DspOnlineDataGetLisenter.ERROR_OLINE error) {
        if (mOnlineLisenter != null) mOnlineLisenter.onFailedOnline(error);
    }

    private void notifySuccessOnline(List<Object> list) {
        if (mOnlineLisenter != null) mOnlineLisenter.onSuccessOnline(list);
    }

    private void notifySuccessLocal(List<Object> list) {
        if (mOnlineLisenter != null) mOnlineLisenter.onSuccessLocal(list);
    }


    /**
     * 放到线程中运行，下载插件并通知监听器
     */
    public class DownloadPluginItem implements Runnable {
        /**
         * Item to install; its plugin_name forms the file names, and its url is relative to
         * link_download.
         */
        private DspPluginItemInfo info;
        private String mMd5_code;

        public DownloadPluginItem(DspPluginItemInfo downLoadIntent) {
            info = downLoadIntent;
        }

        @Override
        public void run() {
            try {
                // Fills in the Activity's static plugin directory when nothing has set it yet,
                // because the cleanup at the end builds its paths from it.
                if (TextUtils.isEmpty(PluginManagerActivity.pluginDirPath)) {
                    PluginManagerActivity.pluginDirPath = SydaVikApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Plugins/";
                }
                File lodcalFile = new File(PluginManagerActivity.localPluginDirPath);
                if (!lodcalFile.exists()) {
                    // mkdir creates a single level only, so if a parent is missing the directory
                    // stays absent and the later file write fails with an IOException.
                    boolean mkdir = lodcalFile.mkdir();
                    if (mkdir) {
                        logger.error("DownloadPluginItem -> lodcalFile mkdir success！");
                    } else logger.error("DownloadPluginItem -> lodcalFile mkdir fail！");
                }
                File savePathFile = new File(PluginManagerActivity.pluginDirPath);
                if (!savePathFile.exists()) {
                    boolean mkdir = savePathFile.mkdir();
                    if (mkdir) {
                        logger.error("DownloadPluginItem -> savePathFile mkdir success！");
                    } else logger.error("DownloadPluginItem -> savePathFile mkdir fail！");
                }
                // The download is written under a temporary name first and renamed to .so only
                // after its MD5 check passes.
                File file = new File(PluginManagerActivity.localPluginDirPath + info.getPlugin_name() + ".so.hiby");
                File file_so = new File(PluginManagerActivity.localPluginDirPath + info.getPlugin_name() + ".so");
                // Both paths are resolved canonically; a name such as ../x that lands outside the
                // plugin directory is rejected with a failure callback before any network access.
                if (!isInsideDir(PluginManagerActivity.localPluginDirPath, file) || !isInsideDir(PluginManagerActivity.localPluginDirPath, file_so)) {
                    logger.error("DownloadPluginItem -> Invalid plugin name: " + info.getPlugin_name());
                    notifyDownloadFailed();
                    return;
                }
                //判断是否已经下载过了
                boolean checkSoIsExists = DspManagerUtils.checkIsDownloaded_new(info);

                // Already installed: the method returns with neither a success nor a failure
                // callback.
                if (checkSoIsExists) {
                    logger.error("DownloadPluginItem -> " + info.getPlugin_name() + ".so is exist!");
                    return;
                }
                //从网络下载到本地
                String url = link_download + info.getUrl();
                URL urls = new URL(url);
                URLConnection urlConnection = urls.openConnection();
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);
                //获取文件长度
                long total = urlConnection.getContentLength();
                if (total > 0) {
                    InputStream inputStream = urlConnection.getInputStream();
                    String md5_code = info.getMd5_code();
                    if (md5_code != null) {
                        // The whole body is buffered in memory so it can be read twice: once by
                        // the MD5 check, which consumes its stream, and once for writing.
                        ByteArrayOutputStream byteArrayOutputStream = FileIntegrityCheckHelper.getInstance().copyInputStream(inputStream);
                        if (byteArrayOutputStream != null) {
                            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            boolean theFileIntegrited = FileIntegrityCheckHelper.getInstance().isTheFileIntegrited(md5_code, byteArrayInputStream);
                            ByteArrayInputStream byteArrayInputStream_new = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            if (theFileIntegrited) {
                                // Stores the item's cpuBit under CPU_ABI_ followed by the plugin
                                // name, before the file is written.
                                ShareprefenceTool.getInstance().setStringSharedPreference("CPU_ABI_" + info.getPlugin_name(), info.getCpuBit(), SydaVikApplication.getAppContext());
                                FileOutputStream fileOutputStream = new FileOutputStream(file);

                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = byteArrayInputStream_new.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, len);
                                }
                                fileOutputStream.close();
                                byteArrayInputStream_new.close();

                                if (file.exists()) file.renameTo(file_so);
                                FileOperator.loadManagerPlugin(file_so);
                                // Saves the installed version under the plugin name followed by
                                // Version.
                                ShareprefenceTool.getInstance().setStringSharedPreference(info.getPlugin_name() + "Version", info.getVersionNumber(), SydaVikApplication.getAppContext());
                                logger.error("DownloadPluginItem -> Plugin Download Success！");
                                notifyDownloadSuccess();
                                // Returning here skips the failure handling below, which every
                                // unsuccessful path without its own return reaches.
                                return;
                            } else logger.error("DownloadPluginItem -> The md5_code not equal with local ");
                        } else logger.error("DownloadPluginItem -> Plugin Download result （byteArrayOutputStream is null）");
                    } else logger.error("DownloadPluginItem -> Plugin Download File is Damage");
                } else logger.error("DownloadPluginItem -> URLConnection getContentLength is null");

            } catch (MalformedURLException e) {
                logger.error("DownloadPluginItem -> MalformedURLException : " + e.getMessage());
            } catch (IOException e) {
                logger.error("DownloadPluginItem -> IOException : " + e.getMessage());
            }
            //下载失败：通知外部并删除残留文件
            notifyDownloadFailed();
            File file_so = new File(PluginManagerActivity.pluginDirPath + info.getPlugin_name() + ".so");
            if (isInsideDir(PluginManagerActivity.pluginDirPath, file_so) && file_so.exists()) file_so.delete();
            File file = new File(PluginManagerActivity.pluginDirPath + info.getPlugin_name() + ".so.hiby");
            if (isInsideDir(PluginManagerActivity.pluginDirPath, file) && file.exists()) file.delete();
        }
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. For dir /a/Plugins/
     * the prefix is /a/Plugins/: /a/Plugins/eq.so passes, while /a/x.so and /a/PluginsX/eq.so
     * fail, the added separator blocking the latter. A null dir resolves to the working directory,
     * and an I/O error counts as outside.
     */
    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String dir = new File(dirPath == null ? "" : dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void notifyDownloadSuccess() {
        if (mDownLoadLisenter != null) mDownLoadLisenter.onSuccess();
    }

    private void notifyDownloadFailed() {
        if (mDownLoadLisenter != null) mDownLoadLisenter.onFailed();
    }

    /**
     * 根据基本信息创建表格数据
     */
    private DspPluginItemInfo createData(String Plginfo) {
        // Placeholder for a plugin known only by name: all three names are the given text, the ABI
        // is this device's, the version is 1.0 and the language is the current one.
        DspPluginItemInfo dspPluginItemInfo = new DspPluginItemInfo();
        dspPluginItemInfo.setRealName(Plginfo);
        dspPluginItemInfo.setShowName(Plginfo);
        dspPluginItemInfo.setPlugin_name(Plginfo);
        dspPluginItemInfo.setCpuBit(android.os.Build.CPU_ABI);
        dspPluginItemInfo.setVersionNumber("1.0");
        dspPluginItemInfo.setLanguage(getCurrentLanguage());
        // A description stored under the plugin name itself is used when present; otherwise
        // describes keeps DspPluginItemInfo's default.
        String stringShareprefence = ShareprefenceTool.getInstance().getStringShareprefence(dspPluginItemInfo.getPlugin_name(), SydaVikApplication.getAppContext(), "");
        if (!TextUtils.isEmpty(stringShareprefence)) {
            dspPluginItemInfo.setDescribes(stringShareprefence);
        }
        return dspPluginItemInfo;
    }

    /**
     * Returns the country code of the configured locale, falling back to the language code when
     * the country is empty: zh_CN gives CN, and a bare en locale gives en. This value fills the
     * catalogue's language query parameter.
     */
    public String getCurrentLanguage() {
        Configuration config = SydaVikApplication.getAppContext().getResources().getConfiguration();
        String country = config.locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = config.locale.getLanguage();
        }
        return country;
    }


    /**
     * Keeps the last index whose entry equals the name exactly, or -1 when none does; a null name
     * throws NullPointerException once the list is non-empty.
     */
    public int getPluginPositon(String pluginName) {
        int positon = -1;
        for (int i = 0; i < DspUtil.getInstance().list.size(); i++) {
            if (pluginName.equals(DspUtil.getInstance().list.get(i))) {
                positon = i;
            }
        }
        return positon;
    }

}
