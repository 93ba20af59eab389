/*
 * Shows the DSP plugins offered by the pay server and lets the user download or upgrade them. When
 * the view is created, the server URLs are built from the device locale, model and CPU ABI. The UI
 * is then wired up, a broadcast receiver is registered and a worker thread fetches and parses the
 * plugin list JSON. The worker tasks do not touch views. PluginListFetchTask and
 * PluginDownloadTask post UiUpdateRunnable objects with a MSG_ code to uiHandler, and
 * UiUpdateRunnable turns each code into toasts, adapter refreshes and view states through
 * updateViewState.
 */
package com.zalvira.music.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.DspUpgradeHelper;
import com.zalvira.music.helpers.lastfm.FileIntegrityCheckHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginInfo;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PullToRefreshListView;

import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.adapters.DspPluginListAdapter;
import app.player.core.ui.fragment.OldPluginCleanupCallback;
import app.player.core.ui.fragment.PluginInfoTypeToken;
import app.player.core.ui.fragment.PullToRefreshHandler;
import app.player.core.ui.fragment.RetryClickListener;
import app.player.core.ui.fragment.UpgradeCancelListener;
import app.player.core.ui.fragment.UpgradeConfirmListener;
import app.dialog.CommonDialog;
import com.zalvira.music.media.api.util.FileUtils;
import app.player.core.data.DescriptionList;
import app.player.core.model.DescriptionItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DspOnlineListFragment extends Fragment {
    /**
     * Result codes carried by UiUpdateRunnable. RESET, LOAD_ERROR, EMPTY and SHOW_LIST also choose
     * a layout in updateViewState. The three download codes only show a toast and hide the
     * progress bar, and success or failure also refreshes the adapter.
     */
    public static final int MSG_ALREADY_DOWNLOADED = 6;
    public static final int MSG_RESET = 0;
    public static final int MSG_LOAD_ERROR = 1;
    public static final int MSG_EMPTY = 2;
    public static final int MSG_SHOW_LIST = 3;
    public static final int MSG_DOWNLOAD_SUCCESS = 4;
    public static final int MSG_DOWNLOAD_FAILED = 5;

    /**
     * Used as both the connect timeout and the read timeout, in milliseconds, for the list request
     * and for each plugin download.
     */
    public static final int TIMEOUT_MS = 2000;

    public static Logger LOG = Logger.getLogger(DspOnlineListFragment.class.getSimpleName());

    public Context hostContext;

    /**
     * Defaults used until initUrls replaces them from DebugConfig. These fields are static, so
     * every instance of this fragment shares them.
     */
    public static String PLUGIN_LIST_URL = "https://pay.vendor.example/app/plugin/findPluginList";
    public static String PLUGIN_LIST_URL_V3 = "https://pay.vendor.example/app/plugin/findPluginList" ;
    public static String PAY_SERVER_URL = "https://pay.vendor.example";
    /**
     * Base for download links: PluginDownloadTask puts it in front of each item's relative url.
     */
    public static String getPayServerUrl() {
        return PAY_SERVER_URL;
    }

    /**
     * Returns the v3 list URL, which carries the query parameters only after initUrls has run.
     */
    public static String getPluginListUrl() {
        return PLUGIN_LIST_URL_V3;
    }

    /**
     * Format template for the v3 list request. Its four %s slots are filled in order with the
     * locale code, the channel type, the device model and the CPU ABI.
     */
    public final String pluginListPathV3 = "/app/plugin/findPluginList_v3.0?language=%s&channelType=%s&productName=%s&cpuBit=%s";

    /**
     * Latest non-empty plugin list. The fetch thread writes it and the handler reads it when
     * MSG_SHOW_LIST is applied.
     */
    public List<DspPluginItemInfo> pluginItems;
    public LinearLayout searchLayout;
    public PullToRefreshListView pluginListView;
    public TextView nullTextView;
    public Button errorButton;
    public DspPluginListAdapter pluginAdapter;
    public PluginUpdateReceiver updateReceiver;
    public Handler uiHandler = new UiHandler();
    public ProgressBar progressBar;
    /**
     * When true, the next list result shows a toast and ends the pull-to-refresh animation. The
     * toast is checked before updateViewState, which then resets the flag to false.
     */
    public boolean showToastOnLoad = false;
    public View rootView;

    public static Logger getLogger() {
        return LOG;
    }


    /**
     * Listens for the "updata_pluginlist" broadcast. The receiver object is created once and
     * reused, and onDestroyView unregisters it.
     */
    private void registerUpdateReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updata_pluginlist");
        if(updateReceiver == null){
            updateReceiver = new PluginUpdateReceiver();
        }
        hostContext.registerReceiver(updateReceiver, intentFilter);
    }
    /**
     * Answers a list-update broadcast by replaying MSG_SHOW_LIST, which reloads the adapter from
     * the current pluginItems without fetching again.
     */
    class PluginUpdateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            uiHandler.post(new UiUpdateRunnable(MSG_SHOW_LIST, null));
        }
    }

    /**
     * 根据支付服务器地址拼接插件列表的URL。
     */
    private void initUrls() {
        String payServerUrl = DebugConfig.payServerUrl();
        PAY_SERVER_URL = payServerUrl;
        PLUGIN_LIST_URL = PAY_SERVER_URL + "/app/plugin/findPluginList";
        // Example: with country "DE", model "AB 12" and ABI "arm64-v8a", the query becomes
        // language=DE&channelType=1&productName=AB12&cpuBit=arm64-v8a. Spaces are removed from the
        // model name before it goes into the query.
        PLUGIN_LIST_URL_V3 = DebugConfig.payServerUrl() +  String.format(pluginListPathV3, getCountryOrLanguage(),"1",Build.MODEL.replaceAll(" ", ""), Build.CPU_ABI);
    }

    /**
     * 界面初始化
     */
    private void initUI() {
        // Needs rootView inflated and hostContext set, so onCreateView calls this only after both.
        searchLayout = (LinearLayout) rootView.findViewById(R.id.dsp_onlinelist_search);
        nullTextView = (TextView) rootView.findViewById(R.id.dsp_onlinelist_null_tv);
        errorButton = (Button) rootView.findViewById(R.id.dsp_onlinelist_error_btn);
        // Retry and pull-to-refresh behaviour live in separate listener classes that are handed
        // this fragment.
        errorButton.setOnClickListener(new RetryClickListener(this));

        pluginAdapter = new DspPluginListAdapter(hostContext, true);
        pluginListView = (PullToRefreshListView) rootView.findViewById(R.id.dsp_onlinelist_lv);
        pluginAdapter.setType(2);
        pluginListView.setAdapter(pluginAdapter);
        pluginListView.setOnItemClickListener(new PluginItemClickListener());
        pluginListView.setPullToRefreshListener(new PullToRefreshHandler(this));

        progressBar = (ProgressBar) rootView.findViewById(R.id.dsp_progressbar);
    }

    /**
     * Shows the progress bar, then either asks to upgrade an installed plugin that has a newer
     * version or starts a download thread. The tapped item's description is saved on every path.
     */
    class PluginItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            progressBar.setVisibility(View.VISIBLE);
            // the list view's first row is the pull-to-refresh header
            int pluginPosition = position - 1;
            // Tapping the first plugin row therefore arrives as position 1 and reads adapter index
            // 0.
            final DspPluginItemInfo item = (DspPluginItemInfo) pluginAdapter.getItem(pluginPosition);
            if (DspManagerUtils.checkIsDownloaded(item) ) {
                if (DspManagerUtils.checkIsHaveNewVersion(getContext(), item)) {
                    // No download thread starts on this path, and the progress bar stays visible
                    // while the dialog is open.
                    showUpgradeDialog(item);
                } else {
                    // An installed plugin with no newer version still goes to the task. The task
                    // re-checks and posts MSG_ALREADY_DOWNLOADED if the plugin is still present,
                    // which hides the progress bar.
                    new Thread(new PluginDownloadTask(item)).start();
                }
            } else {
                new Thread(new PluginDownloadTask(item)).start();
            }
            String showName = item.getShowName();
            String plugin_name = item.getPlugin_name();
            String describes = item.getDescribes();
            saveDescription(showName,plugin_name,describes);

        }
    }

    /**
     * Switches among four exclusive layouts: searching, error with retry button, empty text, and
     * the list. It always hides the progress bar first and finishes a pending pull-to-refresh.
     * Codes other than these four leave visibility unchanged.
     */
    private void updateViewState(int state) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (showToastOnLoad) {
            showToastOnLoad = false;
            pluginListView.onRefreshComplete();
        }
        switch (state) {
            case MSG_RESET:
                searchLayout.setVisibility(View.VISIBLE);
                nullTextView.setVisibility(View.GONE);
                pluginListView.setVisibility(View.GONE);
                errorButton.setVisibility(View.GONE);
                break;
            case MSG_LOAD_ERROR:
                searchLayout.setVisibility(View.GONE);
                nullTextView.setVisibility(View.GONE);
                pluginListView.setVisibility(View.GONE);
                errorButton.setVisibility(View.VISIBLE);
                break;
            case MSG_EMPTY:
                nullTextView.setText(hostContext.getResources().getString(R.string.dsp_pluginlist_get_null));
                searchLayout.setVisibility(View.GONE);
                nullTextView.setVisibility(View.VISIBLE);
                pluginListView.setVisibility(View.GONE);
                errorButton.setVisibility(View.GONE);
                break;
            case MSG_SHOW_LIST:
                searchLayout.setVisibility(View.GONE);
                nullTextView.setVisibility(View.GONE);
                pluginListView.setVisibility(View.VISIBLE);
                errorButton.setVisibility(View.GONE);
                // Redraws the rows from the adapter's current data after setData has replaced it.
                pluginAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns the locale's country code, or its language code when the country is empty. A locale
     * with language "en" and no country yields "en", while en-GB yields "GB".
     */
    public  String getCountryOrLanguage() {
        String country = null;
        String language = null;

        Configuration config = hostContext.getResources().getConfiguration();
        country = config.locale.getCountry();
        if(TextUtils.isEmpty(country)) {
            language = config.locale.getLanguage();
            return language;
        }
        return country;
    }
    /**
     * Downloads the list JSON on a worker thread after a delay, parses it into DspPluginInfo and
     * posts at most one UI result: EMPTY, SHOW_LIST or LOAD_ERROR. An empty response body posts
     * nothing and leaves the current view state in place.
     */
    public class PluginListFetchTask implements Runnable {
        public long delayMillis;
        public  String url ;

        public PluginListFetchTask(long delay,String url) {
            delayMillis = delay;
            this.url = url;
        }

        public void run() {
            try {
                // onCreateView passes 0, so the first fetch starts at once.
                Thread.sleep(delayMillis);
                URL pluginUrl = new URL(url);
                System.out.println("*****link url===="+url);
                URLConnection connection = pluginUrl.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // readLine drops line breaks, so the body is rebuilt as one string without them
                // before parsing.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String temp = "";
                String result = "";
                while ((temp = in.readLine()) != null) {
                    result += temp;
                }
                Log.i("DSP Info", result);
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    DspPluginInfo pluginInfo = gson.fromJson(result, new PluginInfoTypeToken(this).getType());
                    // Only a result field of exactly "1" counts as success. Any other value, or a
                    // null parse result, shows the error state.
                    if (pluginInfo != null && "1".equals(pluginInfo.getResult())) {
                        List<DspPluginItemInfo> list = pluginInfo.getData();
                        if (list == null || list.size() == 0) {
                            uiHandler.post(new UiUpdateRunnable(MSG_EMPTY, null));
                        } else {
                            pluginItems = list;
                            // Only a response from the v3 endpoint refreshes the shared show-name
                            // list and the stored descriptions. Any other URL just keeps the list.
                            if (url.contains("findPluginList_v3.0")){
                                // Cleared first so the shared list holds exactly the names from
                                // this response, in server order.
                                DspUtil.getInstance().showNameList.clear();
                                for (int i = 0; i < list.size(); i++){
                                    if (pluginItems != null && pluginItems.size() == list.size()){
                                        pluginItems.get(i).setDescribes(list.get(i).getDescribes());
                                        // Each description is stored with the plugin name as key,
                                        // the same key saveDescribes uses later on the handler's
                                        // thread.
                                        ShareprefenceTool.getInstance().setStringSharedPreference(list.get(i).getPlugin_name(), list.get(i).getDescribes(),hostContext);

                                        DspUtil.getInstance().addShowNameList(list.get(i).getShowName());
                                    }
                                    String showName = list.get(i).getShowName();
                                    String plugin_name = list.get(i).getPlugin_name();
                                    String describes = list.get(i).getDescribes();
                                    // Also merges the entry into the persisted DescriptionList.
                                    // saveDescription skips items whose name or description is
                                    // empty.
                                    saveDescription(showName,plugin_name,describes);


                                }
                            } else {
                                pluginItems = list;
                            }
                            uiHandler.post(new UiUpdateRunnable(MSG_SHOW_LIST, null));
                        }
                    } else {
                        uiHandler.post(new UiUpdateRunnable(MSG_LOAD_ERROR, null));
                    }
                }
            } catch (MalformedURLException e) {
                // Each of these failures, including a body that Gson rejects, ends in the error
                // state with its retry button.
                uiHandler.post(new UiUpdateRunnable(MSG_LOAD_ERROR, null));
            } catch (IOException e) {
                uiHandler.post(new UiUpdateRunnable(MSG_LOAD_ERROR, null));
            } catch (InterruptedException e) {
                uiHandler.post(new UiUpdateRunnable(MSG_LOAD_ERROR, null));
            } catch (JsonParseException e) {
                uiHandler.post(new UiUpdateRunnable(MSG_LOAD_ERROR, null));
            }
        }
    }

    /**
     * Writes each item's description to shared preferences under its plugin name. It runs on every
     * MSG_SHOW_LIST, including those triggered by the broadcast. A null list would throw here, so
     * the caller checks for null first.
     */
    public void saveDescribes(List<DspPluginItemInfo> pluginItems) {
        for (int i = 0; i <pluginItems.size(); i++){
            ShareprefenceTool.getInstance().setStringSharedPreference(pluginItems.get(i).getPlugin_name(),pluginItems.get(i).getDescribes(),hostContext);
        }
    }
    /**
     * Downloads one plugin's .so on a worker thread and checks its MD5 before writing anything to
     * disk. Each branch posts one UI result. The finally block removes files left behind whenever
     * result is still false.
     */
    class PluginDownloadTask implements Runnable {
        public DspPluginItemInfo info;
        public String pendingUrl;

        public PluginDownloadTask(DspPluginItemInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            String pluginFileName = info.getPlugin_name() + ".so";
            // Each candidate path must resolve to the same canonical parent as a plain file in
            // that folder. A name like "../x" resolves one level up and fails, while "eq" passes.
            // This return sits outside the try, so the finally cleanup does not run for a rejected
            // name.
            if (!isInFolder(DspPluginListActivity.externalPluginDir, pluginFileName)
                    || !isInFolder(DspPluginListActivity.PLUGIN_TEMP_PATH, pluginFileName)
                    || !isInFolder(DspPluginListActivity.PLUGIN_TEMP_PATH, pluginFileName + ".hiby")) {
                getLogger().error("DownloadPluginItem -> invalid plugin name : " + info.getPlugin_name());
                uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
                return;
            }
            boolean result = false;
            try {
                // Creates the plugin folder if it is missing. mkdir creates only the last level,
                // and a failure is only logged while the download goes on.
                File pluginFile = new File(DspPluginListActivity.externalPluginDir);
                if (!pluginFile.exists()) {
                    if (pluginFile.mkdir()) {
                        getLogger().error("DownloadPluginItem -> mkdir success！");
                    } else {
                        getLogger().error("DownloadPluginItem -> mkdir fail！");
                    }
                }
                // The body is written to a .so.hiby temp file first and renamed to .so only after
                // the write completes.
                File tempFile = new File(DspPluginListActivity.PLUGIN_TEMP_PATH + info.getPlugin_name() + ".so.hiby");
                File so = new File(DspPluginListActivity.PLUGIN_TEMP_PATH + info.getPlugin_name() + ".so");
                if (DspManagerUtils.checkIsDownloaded(info)) {
                    getLogger().error("DownloadPluginItem -> " + info.getPlugin_name() + ".so is exist!");
                    uiHandler.post(new UiUpdateRunnable(MSG_ALREADY_DOWNLOADED, null));
                    // Setting result keeps the finally block from deleting the files that are
                    // already installed.
                    result = true;
                    return;
                }
                String downloadUrl = getPayServerUrl() + info.getUrl();
                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                // URLConnection returns -1 when the server sends no length, so a missing or zero
                // length is handled as a failed download.
                int fileSize = connection.getContentLength();
                if (fileSize > 0) {
                    InputStream inStream = connection.getInputStream();
                    String md5Code = info.getMd5_code();
                    // A plugin whose list entry has no MD5 is never saved.
                    if (md5Code != null) {
                        // 文件完整性校验
                        ByteArrayOutputStream byteArrayOutputStream = FileIntegrityCheckHelper.getInstance().copyInputStream(inStream);
                        if (null != byteArrayOutputStream) {
                            // The whole body is buffered in memory and read through two separate
                            // streams: one for the checksum and one for the file. Nothing reaches
                            // disk unless the checksum matches.
                            ByteArrayInputStream verifyIputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            ByteArrayInputStream saveInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                            if (FileIntegrityCheckHelper.getInstance().isTheFileIntegrited(md5Code, verifyIputStream)) {
                                // Records the ABI the plugin was built for under "CPU_ABI_" plus
                                // the plugin name, before the file is written.
                                ShareprefenceTool.getInstance().setStringSharedPreference("CPU_ABI_" + info.getPlugin_name(), info.getCpuBit(), hostContext);

                                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                                byte[] b = new byte[1024];
                                int c;
                                while ((c = saveInputStream.read(b)) != -1) {
                                    fileOutputStream.write(b, 0, c);
                                }
                                fileOutputStream.close();
                                saveInputStream.close();
                                if (tempFile.exists()) {
                                    tempFile.renameTo(so);
                                }
                                FileUtils.handleDownloadedFile(so);
                                // Stores the downloaded version under the plugin name plus
                                // "Version", for example "eqVersion".
                                ShareprefenceTool.getInstance().setStringSharedPreference(info.getPlugin_name() + "Version", info.getVersionNumber(), hostContext);
                                getLogger().error("DownloadPluginItem -> Plugin Download Success！");

                                uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_SUCCESS, info.getShowName()));
                                result = true;
                                return;
                            } else {
                                getLogger().error("DownloadPluginItem -> The md5_code not equal with local ");
                                uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
                                return;
                            }
                        } else {
                            getLogger().error("DownloadPluginItem -> Plugin Download result （byteArrayOutputStream is null）");
                            uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
                            return;
                        }
                    } else {
                        getLogger().error("DownloadPluginItem -> Plugin Download File is Damage");
                        uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
                        return;
                    }
                } else {
                    getLogger().error("DownloadPluginItem -> URLConnection getContentLength is null");
                    uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
                    return;
                }

            } catch (MalformedURLException e) {
                getLogger().error("DownloadPluginItem -> MalformedURLException : " + e.getMessage());
                uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
            } catch (IOException e) {
                getLogger().error("DownloadPluginItem -> IOException : " + e.getMessage());
                uiHandler.post(new UiUpdateRunnable(MSG_DOWNLOAD_FAILED, info.getShowName()));
            } finally {
                // Deletes the .so in the plugin folder and the .hiby temp file whenever the
                // download did not set result to true.
                if (!result) {
                    File soFile = new File(DspPluginListActivity.externalPluginDir + info.getPlugin_name() + ".so");
                    if (soFile.exists()) {
                        soFile.delete();
                    }
                    File tmpFile = new File(DspPluginListActivity.PLUGIN_TEMP_PATH + info.getPlugin_name() + ".so.hiby");
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Reports whether folderPath + fileName resolves to the same parent directory as folderPath +
     * "plugin.so". Canonical resolution handles "." and ".." parts and links first. Both paths are
     * joined by plain concatenation, and an IOException counts as outside.
     */
    private static boolean isInFolder(String folderPath, String fileName) {
        try {
            File expected = new File(folderPath + "plugin.so").getCanonicalFile().getParentFile();
            File actual = new File(folderPath + fileName).getCanonicalFile().getParentFile();
            return expected != null && expected.equals(actual);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a confirm dialog with a padded multi-line message that does not close on an outside
     * touch. The confirm listener receives the item to upgrade, while the cancel listener receives
     * only the dialog.
     */
    private void showUpgradeDialog(final DspPluginItemInfo info) {
        final CommonDialog dialog = new CommonDialog(hostContext, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText(R.string.plugin_upgrade);
        TextView textView = new TextView(hostContext);
        textView.setText(R.string.plugin_is_upgrade_and_continue);
        // 10 dp converted to pixels for the screen density and applied on all four sides.
        int padding = GetSize.dip2px(hostContext, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        SkinManager.getInstance().setTextColor3(textView, R.color.skin_primary_text);

        dialog.setCustomView(textView);
        dialog.firstText.setOnClickListener(new UpgradeConfirmListener(this, dialog, info));
        dialog.secondText.setOnClickListener(new UpgradeCancelListener(this, dialog));
        dialog.show();
    }

    private void deleteOldPluginAndUpgrade(final DspPluginItemInfo item) {
        // Passes the item to DspUpgradeHelper together with a callback that holds this fragment
        // and the same item.
        DspUpgradeHelper.getInstance().startSaveOldPluginDataAndDeleteOldSoFile(new OldPluginCleanupCallback(this, item), item);
    }

    /**
     * A plain Handler. The no-argument constructor binds it to the looper of the thread that
     * constructs this fragment, and every UiUpdateRunnable runs there.
     */
    private static class UiHandler extends Handler {
    }

    /**
     * Carries a result code plus optional text, which is the plugin's show name for download
     * results, and applies them on the handler's thread.
     */
    class UiUpdateRunnable implements Runnable {
        public int what;
        public String text;

        public UiUpdateRunnable(int what, String text) {
            this.what = what;
            this.text = text;
        }

        @Override
        public void run() {
            switch (what) {
                case MSG_ALREADY_DOWNLOADED:
                    ToastTool.showToast(DspOnlineListFragment.this.getActivity(), R.string.dsp_pluginlist_item_is_downloaded);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case MSG_EMPTY:
                    if (showToastOnLoad) {
                        ToastTool.showToast(hostContext, R.string.dsp_pluginlist_refresh_success);
                    }
                    updateViewState(what);
                    break;
                case MSG_LOAD_ERROR:
                    if (showToastOnLoad) {
                        ToastTool.showToast(hostContext, R.string.dsp_pluginlist_get_online_error);
                    }
                    updateViewState(what);
                    break;
                case MSG_RESET:
                    updateViewState(what);
                    break;
                case MSG_SHOW_LIST:
                    // pluginItems is null if the broadcast arrives before any list has loaded. The
                    // view still switches to the list state.
                    if (pluginItems != null) {
                        pluginAdapter.setData(pluginItems);
                        saveDescribes(pluginItems);
                    }
                    if (showToastOnLoad) {
                        ToastTool.showToast(hostContext, R.string.dsp_pluginlist_refresh_success);
                    }
                    updateViewState(what);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    // The toast reads the show name, then the localized suffix, then a full-width
                    // exclamation mark.
                    ToastTool.showToast(hostContext, text + hostContext.getResources().getString(R.string.download_finish) + "！");
                    pluginAdapter.notifyDataSetChanged();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case MSG_DOWNLOAD_FAILED:
                    ToastTool.showToast(hostContext, text + hostContext.getResources().getString(R.string.download_error) + "！");
                    pluginAdapter.notifyDataSetChanged();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }


    /**
     * Upserts one plugin's description into the DescriptionList stored under "Description". It
     * loads the list or starts a new one, finds the entry by exact plugin name, updates or appends
     * it, then saves the whole list back. An empty plugin name or description changes nothing. An
     * empty show name falls back to the plugin name, so ("", "eq", "Bass") stores show name "eq".
     * Both the fetch thread and the UI click path call it.
     */
    public void saveDescription(String showName, String plugin_name, String describes){
        if (TextUtils.isEmpty(describes) || TextUtils.isEmpty(plugin_name)){
            return;
        }
        if (TextUtils.isEmpty(showName)){
            showName = plugin_name;
        }
        DescriptionList data = Util.getDescription("Description", hostContext);
        if (data == null) {
            data = new DescriptionList();
        }
        if (data.getItems() == null) {
            data.setItems(new ArrayList<DescriptionItem>());
        }
        DescriptionItem descriptionItem = null;
        for (int i = 0; i < data.getItems().size(); i++) {
            // Entries with a null plugin name are skipped, and if a name repeats the first match
            // wins.
            if ( data.getItems().get(i).getPluginName() != null && plugin_name.equals(data.getItems().get(i).getPluginName().toString())) {
                descriptionItem = data.getItems().get(i);
                break;
            }
        }
        boolean isNewItem = descriptionItem == null;
        if (isNewItem) {
            descriptionItem = new DescriptionItem();
        }

        descriptionItem.setDescribes(describes);
        descriptionItem.setShowName(showName);
        descriptionItem.setPluginName(plugin_name);
        if (isNewItem) {
            data.getItems().add(descriptionItem);
        }
        Util.setDescription(data, "Description", hostContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from the container are applied.
        rootView = inflater.inflate(R.layout.fragment_dsp_onlinelist, null);
        hostContext = new WeakReference<Context>(getContext()).get();
        // Order matters: the URLs need hostContext for the locale, initUI needs rootView and
        // hostContext, and the fetch uses the v3 URL just built.
        initUrls();
        initUI();
        registerUpdateReceiver();
        // Shows the searching state while the first fetch runs.
        updateViewState(MSG_RESET);
        new Thread(new PluginListFetchTask(0, PLUGIN_LIST_URL_V3)).start();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (updateReceiver!=null){
            // Unregisters through the same context object the receiver was registered on in
            // onCreateView.
            hostContext.unregisterReceiver(updateReceiver);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
