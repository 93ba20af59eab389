/*
 * Lists the DSP plugin names held by the DspUtil singleton; a tap activates a plugin and a long
 * press uninstalls one. onCreateView inflates the layout, binds pluginNames to DspUtil's list and
 * builds the items via initUI. It then registers a local broadcast receiver and merges in
 * installed-plugin details saved as JSON in preferences. Uninstalling runs PluginInstallTask on a
 * new thread, which unloads the native library, deletes the files and posts ResultToastTask and
 * RefreshPluginListTask back through handler. uninstallPlugin also sends the local broadcast,
 * whose receiver posts another refresh; the receiver is unregistered in onDestroyView.
 */
package com.zalvira.music.ui.fragment;

import app.dialog.CommonDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginInfo;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DspPluginListAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PluginManagerFragment extends Fragment {
    public Context context;
    public View rootView;
    public ListView pluginListView;
    public DspPluginListAdapter pluginAdapter;
    public TextView emptyView;
    public PluginUpdateReceiver updateReceiver;
    /**
     * Created along with the fragment, so posted tasks run on the looper of the thread that
     * constructed it. Worker threads use it to get back to that thread before touching views.
     */
    public Handler handler = new Handler();
    /**
     * Replaced by the DspUtil list reference in onCreateView and in RefreshPluginListTask, so it
     * becomes the singleton's list object itself, not a copy.
     */
    public List<String> pluginNames = new ArrayList<>();
    /**
     * Reused on every rebuild: buildPluginItems clears and refills this same list and hands it to
     * the adapter.
     */
    public List<DspPluginItemInfo> pluginItems = new ArrayList<>();
    public int pendingPosition;
    /**
     * Result codes carried by ResultToastTask to pick the success or failure toast.
     */
    public static final int CODE_DELETE_SUCCESS = 7;
    public static final int CODE_DELETE_FAILED = 8;

    /**
     * Needs rootView and context set first. At this point installedPlugins may still be empty, so
     * items come from defaults until loadPluginData rebuilds them.
     */
    private void initUI() {
        emptyView = rootView.findViewById(R.id.noresultItem);
        pluginAdapter = new DspPluginListAdapter(context, false);
        // 创建插件项列表
        pluginAdapter.setData(buildPluginItems());

        pluginListView = rootView.findViewById(R.id.listView);
        pluginAdapter.setType(1);
        pluginListView.setAdapter(pluginAdapter);
        pluginListView.setOnItemClickListener(new ItemClickListener());
        pluginListView.setOnItemLongClickListener(new ItemLongClickListener());

        if (pluginNames.size() == 0) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }
    }

    /**
     * Matches case-insensitively against DspUtil's active list, so an active entry "Reverb" blocks
     * removal of an item named "reverb".
     */
    public final boolean isDspActivated(String pluginName) {
        List<String> activatedDsps = DspUtil.getInstance().activatedDsp;
        for (String activatedDsp : activatedDsps) {
            if (activatedDsp.equalsIgnoreCase(pluginName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one default item per name and does not consult installedPlugins, unlike
     * buildPluginItems.
     */
    public final List<DspPluginItemInfo> createPluginItems(List<String> pluginNames) {
        List<DspPluginItemInfo> pluginItems = new ArrayList<>();
        for (String pluginName : pluginNames) {
            pluginItems.add(createPluginItem(pluginName));
        }
        return pluginItems;
    }

    /**
     * In the default item, the show name and plugin name are both the given name and the version
     * is fixed at 1.0. A description is attached from preferences stored under the plugin name
     * when one is found.
     */
    private DspPluginItemInfo createPluginItem(String pluginName) {
        DspPluginItemInfo pluginItem = new DspPluginItemInfo();
        pluginItem.setShowName(pluginName);
        pluginItem.setPlugin_name(pluginName);

        // 设置默认版本号
        pluginItem.setVersionNumber("1.0");

        // 从SharedPreferences获取插件描述
        String description = ShareprefenceTool.getInstance()
                .getStringShareprefence(pluginItem.getPlugin_name(), context, "");
        if (description != "") {
            pluginItem.setDescribes(description);
        }

        return pluginItem;
    }

    /**
     * Called on the worker thread from PluginInstallTask. The path gets a .so suffix if it lacks
     * one, so /dir/Foo becomes /dir/Foo.so, before DspUtil unloads it; only a result of 0 counts
     * as success.
     */
    public final boolean uninstallPlugin(File pluginFile) {
        String filePath = pluginFile.getAbsolutePath();
        if (!filePath.endsWith(".so")) {
            filePath = filePath + ".so";
        }
        int result = DspUtil.getInstance().onUnloadPlugin(filePath);
        if (result == 0) {
            // After a successful unload, the singleton list is cleared and rebuilt by init. The
            // local broadcast then tells the receiver to re-read it.
            DspUtil.getInstance().list.clear();
            DspUtil.getInstance().init();
            Intent intent = new Intent("updata_pluginlist");
            intent.setPackage(context.getPackageName());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return true;
        }
        return false;
    }

    public final void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updata_pluginlist");
        // Reuses an existing receiver, so repeated calls hand the same instance to
        // LocalBroadcastManager.
        if (updateReceiver == null) {
            updateReceiver = new PluginUpdateReceiver();
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Reads the saved plugin JSON. If it parses to null, the previous installedPlugins entries are
     * kept; if the data list is null, installedPlugins is left empty. The adapter is rebuilt
     * either way, which requires initUI to have created pluginAdapter.
     */
    private void loadPluginData() {
        String jsonData = ShareprefenceTool.getInstance().getStringShareprefence(
                "download_plugin_before", getContext(), "");
        DspPluginInfo pluginInfo = new Gson().fromJson(jsonData, DspPluginInfo.class);

        if (pluginInfo != null) {
            List<DspPluginItemInfo> items = pluginInfo.getData();
            installedPlugins.clear();
            if (items != null) {
                installedPlugins.addAll(items);
            }
        }

        pluginAdapter.setData(buildPluginItems());
    }

    // 已安装插件列表
    public List<DspPluginItemInfo> installedPlugins = new ArrayList<>();

    // 构建插件列表，优先使用已安装插件信息
    private List<DspPluginItemInfo> buildPluginItems() {
        // Installed entries take priority over defaults when the plugin name matches exactly,
        // case-sensitively. Output order follows pluginNames.
        pluginItems.clear();
        for (String name : pluginNames) {
            DspPluginItemInfo item = findInstalledPlugin(name);
            if (item != null) {
                pluginItems.add(item);
            } else {
                pluginItems.add(createPluginItem(name));
            }
        }
        return pluginItems;
    }

    private DspPluginItemInfo findInstalledPlugin(String pluginName) {
        for (DspPluginItemInfo info : installedPlugins) {
            // Entries without a plugin name are skipped, and the first match wins when names
            // repeat.
            if (info.getPlugin_name() != null && info.getPlugin_name().equals(pluginName)) {
                return info;
            }
        }
        return null;
    }

    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            pluginListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            pluginListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download_complete, null);
        context = new WeakReference<>(getContext()).get();

        // The reference is shared, so later changes to DspUtil's list are visible here. initUI
        // must follow this line because it reads this list.
        pluginNames = DspUtil.getInstance().list;
        initUI();
        registerUpdateReceiver();
        // Must run after initUI, since it calls setData on pluginAdapter.
        loadPluginData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the same receiver instance that onCreateView registered.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        }
        super.onDestroyView();
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes pluginNames by row position. This matches the adapter rows because
            // buildPluginItems emits one item per name, in order.
            String pluginName = pluginNames.get(position);
            // A return of 0 means the DSP was added. It is then recorded as active, the DSP state
            // is saved and the host activity closes.
            if (DspUtil.getInstance().OnDspAdd(pluginName) == 0) {
                DspUtil.getInstance().activatedDsp.add(pluginName);
                DspManagerUtils.saveCurrentDspData(getActivity().getApplicationContext(), false);
                getActivity().finish();
            } else {
                ToastTool.showToast(context.getApplicationContext(),
                        getContext().getResources().getString(R.string.add_plugin_fail));
            }
        }
    }

    public class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // For the channel value checked here, the long press is consumed and does nothing.
            if (Util.getAppMetaData(context, "UMENG_CHANNEL").equals("GooglePlay")) {
                return true;
            }

            final DspPluginItemInfo pluginItem = (DspPluginItemInfo) pluginAdapter.getItem(position);

            // Only plugins that are downloaded and not currently active can be removed. The active
            // check uses the plugin name.
            if (!DspManagerUtils.checkIsDownloaded(pluginItem)) {
                ToastTool.showToast(context.getApplicationContext(), R.string.unload_after_download);
                return true;
            }

            if (isDspActivated(pluginItem.getPlugin_name())) {
                ToastTool.showToast(context.getApplicationContext(), R.string.plugin_notify);
                return true;
            }

            // Shows a confirmation dialog: the first button starts the uninstall on a new thread,
            // and the second only dismisses. Every branch returns true, so a long press never also
            // triggers a tap.
            final CommonDialog dialog = new CommonDialog(context, R.style.DialogDim);
            dialog.setCanceledOnTouchOutside(true);
            dialog.titleView.setText(NameString.getResoucesString(getActivity(), R.string.uninstall_or_not));
            dialog.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingPosition = position;
                    new Thread(new PluginInstallTask(pluginItem)).start();
                    dialog.dismiss();
                }
            });
            dialog.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
    }

    public class PluginUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onReceive: 1115485");
            // Posted rather than run directly, so the rebuild happens on the handler's thread.
            handler.post(new RefreshPluginListTask());
        }
    }

    public class PluginInstallTask implements Runnable {
        public DspPluginItemInfo pluginItem;

        public PluginInstallTask(DspPluginItemInfo pluginItem) {
            this.pluginItem = pluginItem;
        }

        @Override
        public void run() {
            // Two candidate file names are built. One is lib plus the lowercased show name with
            // spaces turned to underscores, so "Bass Boost" gives libbass_boost.so; the other is
            // the plugin name plus .so.
            String pluginSoName = "lib" + pluginItem.getShowName().toLowerCase().replace(" ", "_") + ".so";
            String pluginDownloadName = pluginItem.getPlugin_name() + ".so";

            // Lookup order in the internal directory: the plugin-name file, then the lib-style
            // file. Then, for plugin names containing the substring tested below, three fixed
            // names are tried in turn. The last candidate is kept even if it does not exist.
            File pluginFile = new File(DspPluginListActivity.internalPluginDir + pluginDownloadName);
            if (!pluginFile.exists()) {
                pluginFile = new File(DspPluginListActivity.internalPluginDir + pluginSoName);
                if (!pluginFile.exists() && pluginItem.getPlugin_name().contains("ound")) {
                    pluginFile = new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so");
                    if (!pluginFile.exists()) {
                        pluginFile = new File(DspPluginListActivity.internalPluginDir + "libsound_field.so");
                        if (!pluginFile.exists()) {
                            pluginFile = new File(DspPluginListActivity.internalPluginDir + "Sound Field.so");
                        }
                    }
                }
            }

            boolean success = false;

            // success turns true only when a file was found and the native unload returned 0; the
            // deletions below then update it. If the unload fails, no files are deleted.
            if (pluginFile.exists() && uninstallPlugin(pluginFile)) {
                success = true;

                // 删除external目录下的so文件
                File externalSo = new File(DspPluginListActivity.externalPluginDir + pluginSoName);
                if (externalSo.exists()) {
                    success = externalSo.delete();
                }

                // 删除internal目录下的so文件
                File internalSo = new File(DspPluginListActivity.internalPluginDir + pluginSoName);
                if (internalSo.exists()) {
                    success = internalSo.delete() && success;
                }

                // 删除external目录下的下载文件
                File externalDownload = new File(DspPluginListActivity.externalPluginDir + pluginDownloadName);
                if (externalDownload.exists()) {
                    success = externalDownload.delete();
                }

                // 删除internal目录下的下载文件
                File internalDownload = new File(DspPluginListActivity.internalPluginDir + pluginDownloadName);
                if (internalDownload.exists()) {
                    success = internalDownload.delete() && success;
                }

                // 特殊处理Sound Field插件
                if (pluginItem.getShowName().contains("ound")) {
                    File soundFieldLibExt = new File(DspPluginListActivity.externalPluginDir + "libsound_filed.so");
                    if (soundFieldLibExt.exists()) {
                        success = soundFieldLibExt.delete() && success;
                    }

                    File soundFieldLibInt = new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so");
                    if (soundFieldLibInt.exists()) {
                        success = soundFieldLibInt.delete() && success;
                    }

                    File soundFieldDownloadExt = new File(DspPluginListActivity.externalPluginDir + "Sound Field.so");
                    if (soundFieldDownloadExt.exists()) {
                        success = soundFieldDownloadExt.delete() && success;
                    }

                    File soundFieldDownloadInt = new File(DspPluginListActivity.internalPluginDir + "Sound Field.so");
                    if (soundFieldDownloadInt.exists()) {
                        success = soundFieldDownloadInt.delete() && success;
                    }
                }
            }

            if (success) {
                // The toast and refresh are posted back through handler so that views are touched
                // on the handler's thread rather than this worker thread.
                handler.post(new ResultToastTask(CODE_DELETE_SUCCESS, pluginItem.getShowName()));
            } else {
                handler.post(new ResultToastTask(CODE_DELETE_FAILED, pluginItem.getShowName()));
            }

            // Posted after the toast task, so the list rebuild runs after the toast.
            handler.post(new RefreshPluginListTask());
        }
    }

    public class ResultToastTask implements Runnable {
        public int resultCode;
        public String pluginName;

        public ResultToastTask(int resultCode, String pluginName) {
            this.resultCode = resultCode;
            this.pluginName = pluginName;
        }

        @Override
        public void run() {
            // On success, the stored description keyed by the show name is also removed. Both
            // branches refresh the adapter.
            switch (resultCode) {
                case CODE_DELETE_SUCCESS:
                    ToastTool.showToast(context.getApplicationContext(),
                            pluginName + context.getString(R.string.delete_success) + "！");
                    pluginAdapter.notifyDataSetChanged();
                    Util.deleteDescription(pluginName, context);
                    break;

                case CODE_DELETE_FAILED:
                    ToastTool.showToast(context.getApplicationContext(),
                            pluginName + context.getString(R.string.delet_plugin_fail) + "！");
                    pluginAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    public class RefreshPluginListTask implements Runnable {
        @Override
        public void run() {
            // Re-reads the singleton list and rebuilds the items, then shows or hides the empty
            // view based on the list size.
            pluginNames = DspUtil.getInstance().list;
            pluginAdapter.setData(buildPluginItems());

            if (pluginNames.size() == 0) {
                updateEmptyState(true);
            } else {
                updateEmptyState(false);
            }
        }
    }
}
