/*
 * Fetches the list of online DSP plugins from the pay server and caches it in memory and in a
 * local database. It also re-downloads installed plugin libraries on 64-bit ARM devices whose
 * stored ABI tag does not match. getOnlineDspDatas serves the cached list or starts
 * LoadOnlineDspRunnable on a new thread, which falls back to the database when no network is
 * available. checkcurrentCupBit compares the .so files under files/Plugins with the online list
 * and asks the user through a dialog; on confirmation DownloadPluginItem runs on a worker thread.
 * The activity and listener are set by checkcurrentCupBit and read later by the dialogs and the
 * download thread.
 */
package com.zalvira.music.helpers;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.helpers.lastfm.FileIntegrityCheckHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DspPluginInfo;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class LoadOnlineDspInfoHelper {
    public static final String DOWNLOADMESSAGE_PLUGIN = "download_plugin_before";

    /**
     * Single shared instance; clearHelper drops it so the next getInstance builds a new one with a
     * freshly built URL.
     */
    private static LoadOnlineDspInfoHelper mInstance;

    /**
     * Set by checkcurrentCupBit; receives false after a successful upgrade and true when the
     * upgrade is declined, cancelled with Back, or the first download fails.
     */
    private IsCanNotSavePluginValuesLisenter mListener;

    /**
     * Plugin-list URL, built once in the constructor from the locale, device model and CPU ABI of
     * the first activity passed to getInstance.
     */
    private String mUrl_Describe;

    /**
     * Downloads the given plugins one after another on a worker thread and stops at the first
     * failure; if at least one succeeded, the DSP chain is told about the new files and the app
     * restarts.
     */
    public class DownloadPluginItem implements Runnable {
        private List<DspPluginItemInfo> infolist;
        /**
         * Result of the most recent download; the loop reads it to decide whether to continue.
         */
        boolean downloadSuccess = false;

        public DownloadPluginItem(List<DspPluginItemInfo> infolist) {
            this.infolist = infolist;
        }

        @Override
        public void run() {
            // Concatenates the names of the downloaded plugins with no separator, e.g. "eq" then
            // "bass" gives "eqbass", which is passed to OnDspChainUpgrade.
            StringBuilder stringPathBuilder = new StringBuilder();
            if (infolist.size() > 0) {
                int i = 0;
                int successNum = 0;
                do{
                    if (i< infolist.size()) {
                        DspPluginItemInfo itemInfo = infolist.get(i);
                        downloadSuccess = download(itemInfo);
                        if (downloadSuccess) {
                            stringPathBuilder.append(itemInfo.getPlugin_name());
                            successNum++;

                            // Records the ABI the library was fetched for, so
                            // getNeedUpgradeNameList skips this plugin once the stored value is
                            // arm64-v8a.
                            ShareprefenceTool.getInstance().setStringSharedPreference("CPU_ABI_" + itemInfo.getPlugin_name(), Build.CPU_ABI, mActivity);
                        }
                    }

                    // A failed item ends the loop, so later items are not attempted; items already
                    // saved still count toward successNum.
                    if (downloadSuccess == false) {
                        break;
                    }
                    i++;
                } while (i< infolist.size());
                if (successNum > 0) {
                    String pluginName = stringPathBuilder.toString();
                    DspUtil.getInstance().OnDspChainUpgrade(DspUtil.getSavePath(mActivity), pluginName);
                    // The listener call and restart are posted to the UI thread, while the failure
                    // callback in the else branch runs directly on this worker thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.IsCanNotSavePluginvalues(false);
                            SydaVikApplication.restartApp();
                        }
                    });
                } else {
                    mListener.IsCanNotSavePluginvalues(true);
                }
            }
        }

        /**
         * Saves plugin name + ".so" under files/Plugins only when the server reports a positive
         * content length, an MD5 is known for the item and the downloaded bytes match it; any
         * exception yields false.
         */
        private boolean download(DspPluginItemInfo itemInfo) {
            boolean isSuccess = false;
            File pluginFile = null;
            try {
                String currentFilePath = mActivity.getFilesDir().getAbsolutePath()+"/Plugins";
                File file = new File(currentFilePath);
                if (!file.exists()) {
                    file.mkdir();
                }
                pluginFile = new File(currentFilePath+ File.separator +itemInfo.getPlugin_name()+".so");
                // Rejects names whose canonical path resolves outside the Plugins folder, e.g. a
                // name containing "../".
                if (!isInsideFolder(file, pluginFile)) {
                    Log.w("DownloadPluginItem","download plug "+itemInfo.getPlugin_name()+" isSuccess\uff1a "+isSuccess);
                    return isSuccess;
                }
                // The item URL is a path appended to the pay-server base URL.
                URL url = new URL(DebugConfig.payServerUrl() + itemInfo.getUrl());
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(2000);
                urlConnection.setReadTimeout(2000);
                // A length of -1 (unknown) or 0 skips the download and the method returns false.
                if (urlConnection.getContentLength() > 0) {

                    InputStream inputStream = urlConnection.getInputStream();
                    String serverMD5Str = itemInfo.getMd5_code();
                    if (null!=serverMD5Str) {

                        // The response is buffered fully in memory so it can be read twice: once
                        // for the MD5 check and once for writing to disk.
                        ByteArrayOutputStream byteArrayOutputStream = FileIntegrityCheckHelper.getInstance().copyInputStream(inputStream);
                        if (null!=byteArrayOutputStream) {
                            InputStream server = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            boolean isIntegrited = FileIntegrityCheckHelper.getInstance().isTheFileIntegrited(serverMD5Str, server);
                            InputStream localinputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            if (isIntegrited) {
                                savedataTolocal(pluginFile,localinputStream);
                                isSuccess = true;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.w("DownloadPluginItem","download plug "+itemInfo.getPlugin_name()+" isSuccess\uff1a "+isSuccess);
                return isSuccess;
            } catch (Throwable e) {
                Log.w("DownloadPluginItem","download plug "+itemInfo.getPlugin_name()+" isSuccess\uff1a "+isSuccess);
                return isSuccess;
            }
            Log.w("DownloadPluginItem","download plug "+itemInfo.getPlugin_name()+" isSuccess\uff1a "+isSuccess);
            return isSuccess;
        }

        /**
         * Appending the separator keeps a sibling folder that shares the prefix, such as
         * "Plugins2", from passing the startsWith test.
         */
        private boolean isInsideFolder(File folder, File target) throws IOException {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(folderPath);
        }

        /**
         * Replaces any existing file and copies the stream in 1024-byte chunks; both streams are
         * closed only when the copy finishes without an exception.
         */
        private void savedataTolocal(File file, InputStream input)
                throws IOException {
            if (file.exists()) {
                file.delete();
            }
            OutputStream out = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            input.close();
        }
    }

    /**
     * The activity argument is used only on the first call; later calls return the existing
     * instance unchanged.
     */
    public static LoadOnlineDspInfoHelper getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new LoadOnlineDspInfoHelper(activity);
        }
        return mInstance;
    }

    /**
     * Replaced by checkcurrentCupBit, so dialogs and downloads use the latest activity passed
     * there.
     */
    private Activity mActivity = null;

    /**
     * Set after a successful fetch or database load; together with a non-empty list it lets
     * getOnlineDspDatas answer from memory.
     */
    private boolean mDatasReady = false;
    private List<DspPluginItemInfo> mList_DspPluginItemInfos = new ArrayList<>();
    private final String link_describe = "/app/plugin/findPluginList_v3.0?language=%s&channelType=%s&productName=%s&cpuBit=%s";

    private LoadOnlineDspInfoHelper(Activity activity) {
        mActivity = activity;

        // channelType is fixed at "1", and spaces are removed from the model name before it is
        // placed in the query string.
        mUrl_Describe = DebugConfig.payServerUrl()+String.format(link_describe,getCurrentLanguage(activity), "1", android.os.Build.MODEL.replaceAll(" ", ""),Build.CPU_ABI);
    }

    /**
     * Prefers the locale's country code and falls back to its language code when the country is
     * empty, e.g. a locale with language "de" and no country yields "de".
     */
    private static String getCurrentLanguage(Context context){
        Configuration config = context.getResources().getConfiguration();
        String language=config.locale.getCountry();
        if(TextUtils.isEmpty(language)){
            language=config.locale.getLanguage();
        }
        return language;
    }

    /**
     * Does nothing when no installed plugin needs replacing; otherwise it posts the upgrade prompt
     * to the UI thread when a network is available, or an explanation dialog when offline.
     */
    private void checklocalSoFileAndReplaceIt(final List<DspPluginItemInfo> list) {
        final ArrayList<DspPluginItemInfo> upgradeList = getNeedUpgradeNameList(list);
        if (upgradeList.size() > 0) {

            if (isConnectInternet(mActivity)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpgradeDialog(upgradeList);
                    }
                });
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDescribeDialog(mActivity.getString(R.string.upgrdge_describe));
                    }
                });
            }
        }
    }

    /**
     * Picks each .so file in files/Plugins whose base name matches an online plugin and whose
     * stored ABI tag is not arm64-v8a; a missing tag reads as "" and so counts as needing an
     * upgrade.
     */
    private ArrayList<DspPluginItemInfo> getNeedUpgradeNameList(List<DspPluginItemInfo> list) {
        ArrayList<DspPluginItemInfo> neededItrmsList = new ArrayList<>();
        String currentPath = mActivity.getFilesDir().getAbsolutePath()+"/Plugins";
        File file = new File(currentPath);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0;i<files.length;i++) {
                File tempFile = files[i];
                if (tempFile.exists()) {
                    if (tempFile.getAbsolutePath().endsWith(".so")) {
                        String fileName = tempFile.getName();
                        // Strips the extension, e.g. "eq.so" becomes "eq".
                        String pureName = fileName.substring(0,fileName.lastIndexOf("."));
                        DspPluginItemInfo itemInfo = getOnlinePluginInfo(pureName,list);
                        String local_cpu_abi = ShareprefenceTool.getInstance().getStringShareprefence("CPU_ABI_"+pureName,mActivity,"");
                        if (itemInfo!=null&&!"arm64-v8a".equals(local_cpu_abi)) {
                            neededItrmsList.add(itemInfo);
                        }
                    }
                }
            }
        }

        return neededItrmsList;
    }

    /**
     * Linear search by plugin name; when names repeat, the last match in the list wins, and null
     * is returned when none match.
     */
    private DspPluginItemInfo getOnlinePluginInfo(String pureName, List<DspPluginItemInfo> list) {
        DspPluginItemInfo targetPluginItemInfo = null;
        for (DspPluginItemInfo itemInfo:list) {
            if (itemInfo.getPlugin_name().equals(pureName)) {
                targetPluginItemInfo = itemInfo;
            }
        }
        return targetPluginItemInfo;
    }


    /**
     * Outside taps do not close it; the confirm button starts the download thread, while the
     * cancel button or Back report true to the listener.
     */
    private void showUpgradeDialog(final List<DspPluginItemInfo> needUpgrdgeList) {
        final CommonDialog upgradeDialog = new CommonDialog(mActivity, R.style.PromptDlgStyle, 96);
        upgradeDialog.setCanceledOnTouchOutside(false);

        upgradeDialog.firstText.setText(R.string.upgrade_plugin_Title);

        TextView contentTextView = new TextView(mActivity);
        contentTextView.setText(R.string.cpu_bit_changed);

        int padding = GetSize.dip2px(mActivity,10);
        contentTextView.setPadding(padding,padding,padding,padding);
        contentTextView.setSingleLine(false);
        contentTextView.setTextSize(15);
        contentTextView.setTextColor(Color.WHITE);
        upgradeDialog.addView(contentTextView);


        upgradeDialog.secondText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                startUpgradePlugin(needUpgrdgeList);
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.thirdText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
                mListener.IsCanNotSavePluginvalues(true);
            }
        });
        upgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode ==  KeyEvent.KEYCODE_BACK) {
                    mListener.IsCanNotSavePluginvalues(true);
                }
                // Returning false lets the dialog still handle Back and close itself.
                return false;
            }
        });
        upgradeDialog.show();
    }

    /**
     * Informational dialog whose single button only dismisses it; outside taps also close it.
     */
    private void showDescribeDialog(String describeString) {
        final CommonDialog describeDialog = new CommonDialog(mActivity, R.style.PromptDlgStyle, 96);
        describeDialog.setCanceledOnTouchOutside(true);

        describeDialog.firstText.setText(R.string.plugin);

        TextView describeTextView = new TextView(mActivity);
        describeTextView.setText(describeString);

        int padding = GetSize.dip2px(mActivity,10);
        describeTextView.setPadding(padding,padding,padding,padding);
        describeTextView.setSingleLine(false);
        describeTextView.setTextSize(15);
        describeTextView.setTextColor(Color.WHITE);
        describeDialog.addView(describeTextView);
        describeDialog.secondText.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                describeDialog.dismiss();
            }
        });
        describeDialog.show();
    }


    private void startUpgradePlugin(List<DspPluginItemInfo> list) {
        Thread thread = new Thread(new DownloadPluginItem(list));
        thread.start();
    }

    /**
     * Returns early for the GooglePlay channel, read from UMENG_CHANNEL metadata, and acts only
     * when the primary ABI is arm64-v8a; the activity and listener are stored first so the later
     * dialog and download callbacks can use them.
     */
    public void checkcurrentCupBit(Activity context, List<DspPluginItemInfo> list,IsCanNotSavePluginValuesLisenter lisenter) {

        if (Util.getAppMetaData(context,"UMENG_CHANNEL").equals("GooglePlay")) {
            return;
        }
        mActivity = context;
        mListener = lisenter;
        if ("arm64-v8a".equals(Build.CPU_ABI)) {
            checklocalSoFileAndReplaceIt(list);
        }
    }

    /**
     * Only clears the static reference; threads already started keep using the old instance.
     */
    public void clearHelper() {
        mInstance = null;
    }

    public interface IsCanNotSavePluginValuesLisenter {
        void IsCanNotSavePluginvalues(boolean value);
    }

    public interface Respond {
        void onRespond(boolean isSuccess,List<DspPluginItemInfo> list);
    }

    /**
     * A non-empty cached list is returned as a copy on the caller's thread; otherwise the fetch
     * runs on a new thread after a 500 ms delay, and respond is called from that thread.
     */
    public void getOnlineDspDatas(Respond respond) {
        if (mDatasReady&&mList_DspPluginItemInfos.size()!=0) {
            List<DspPluginItemInfo> list = new ArrayList<>();
            list.addAll(mList_DspPluginItemInfos);
            if (respond!=null) {
                respond.onRespond(true,list);
            }
        } else {
            Thread thread = new Thread(new LoadOnlineDspRunnable(500,mUrl_Describe,respond));
            thread.start();
        }
    }

    /**
     * Loads the plugin list from the URL, or from the local database when no network is available,
     * stores it in the shared cache and reports to the Respond callback.
     */
    public class LoadOnlineDspRunnable implements Runnable {

        private  long sleepTime;
        private  String url;

        private Respond mRespond;

        public LoadOnlineDspRunnable(long sleepTime, String url,Respond respond) {
            this.sleepTime = sleepTime;
            this.url = url;
            mRespond = respond;
        }


        /**
         * Clears and refills DspUtil's show-name list and stores each plugin's description in
         * shared preferences keyed by its plugin name.
         */
        private void optimizeAndSaveDatas(List<DspPluginItemInfo> list) {
            DspUtil.getInstance().showNameList.clear();
            for (int i =0;i < list.size();i++) {
                DspPluginItemInfo dspPluginItemInfo = list.get(i);

                ShareprefenceTool.getInstance().setStringSharedPreference(dspPluginItemInfo.getPlugin_name(), dspPluginItemInfo.getDescribes(), mActivity);
                DspUtil.getInstance().addShowNameList(dspPluginItemInfo.getShowName());
            }
        }

        private void respond(boolean isSuccess,List<DspPluginItemInfo> list) {
            if (mRespond !=null) {
                mRespond.onRespond(isSuccess,list);
            }
        }

        @Override
        public void run() {
            if (isConnectInternet(mActivity)) {
                try {
                    Thread.sleep(sleepTime);
                    URL describeUrl = new URL(url);
                    URLConnection urlConnection = describeUrl.openConnection();
                    urlConnection.setConnectTimeout(2000);
                    urlConnection.setReadTimeout(2000);
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line = "";
                    String JsonData = "";
                    // Lines are joined without newline characters before parsing.
                    while ((line = br.readLine()) != null) {
                        JsonData = JsonData + line;
                    }
                    Log.i("DSP Info",JsonData);
                    if (JsonData.equals("")) {
                        respond(false,null);
                        return;
                    }
                    Gson gson = new Gson();
                    DspPluginInfo dspPluginInfo = gson.fromJson(JsonData,new TypeToken<DspPluginInfo>() {}.getType());
                    // Any result other than "1" is treated as failure, and nothing is cached.
                    if (!"1".equals(dspPluginInfo.getResult())) {
                        respond(false,null);
                        return;
                    }

                    // Set even when data is null or empty; getOnlineDspDatas still refetches in
                    // that case because it also requires a non-empty list.
                    mDatasReady = true;
                    List<DspPluginItemInfo> list_DspPlugin = dspPluginInfo.getData();
                    if (list_DspPlugin!=null&&list_DspPlugin.size()!=0) {

                        // Appends to the cache rather than replacing it; resetOnlineDspDatas is
                        // what empties it.
                        mList_DspPluginItemInfos.addAll(list_DspPlugin);
                        optimizeAndSaveDatas(list_DspPlugin);
                        PluginDatabaseHelper.PliginDataUtils.getInstance().AddDataToDatabase(list_DspPlugin,mActivity);
                    }
                    // May pass a null list with isSuccess still true when the server sent no data.
                    respond(true,list_DspPlugin);

                } catch (InterruptedException e) {
                    respond(false,null);
                } catch (IOException e) {
                    respond(false,null);
                } catch (JsonParseException e) {
                    respond(false,null);
                }
            } else {
                // get item datas from local database;
                PluginDatabaseHelper.PliginDataUtils.Downloadlistener downloadlistener = new PluginDatabaseHelper.PliginDataUtils.Downloadlistener() {
                    @Override
                    public void succed(List<DspPluginItemInfo> list) {
                        mDatasReady = true;
                        mList_DspPluginItemInfos.addAll(list);
                        optimizeAndSaveDatas(list);
                        respond(true,list);
                    }

                    // Left empty, so when the database load fails the Respond callback is never
                    // called.
                    @Override
                    public void faild() {
                    }
                };
                // The listener above fills the cache and answers with isSuccess true once the
                // database rows arrive.
                PluginDatabaseHelper.PliginDataUtils.getInstance().SetDownloadlistener(downloadlistener).getDataFromDatabase(mActivity);
            }
        }
    }

    /**
     * True only when a connectivity service exists and reports an active network marked available;
     * it does not test whether the server is reachable.
     */
    public boolean isConnectInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm!=null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info!= null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * After this, the next getOnlineDspDatas call fetches the list again.
     */
    public void resetOnlineDspDatas() {
        mDatasReady = false;
        mList_DspPluginItemInfos.clear();
    }
}
