/*
 * Lists apps from a remote catalog that are either absent from the device or newer than the
 * installed copy, and reacts to Wi-Fi state changes. loadOnlineApps fetches the catalog through
 * AppOnlineDataGetHelper, compares it with queryNonSystemApps, and fills the shared onlineApps
 * list that the adapter displays. A NetworkStateReceiver, registered during onCreateView and
 * unregistered in onDestroy, posts delayed messages to the handler. The handler clears the list
 * when Wi-Fi disconnects and reloads it when Wi-Fi connects. updateViewVisibility chooses between
 * the list and an empty-state text from current network availability and list size, and
 * onActivityResult reloads the catalog for request codes of 101 or above.
 */
package com.zalvira.music.ui.fragment;

import app.dialog.CommonDialog;
import app.media.NetworkUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.tidal.ResultCallback;

import com.zalvira.music.R;
import com.zalvira.music.helpers.AppOnlineDataGetHelper;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AppInstalledInfo;
import com.zalvira.music.tools.AppOnlineInfo;
import com.zalvira.music.ui.adapters.AppOnlineListAdapter;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppOlineListFragment extends Fragment {
    public static final String TAG = "AppFragment";
    public Context context;
    public Activity activity;
    public View rootView;
    public ListView listView;
    public AppOnlineListAdapter adapter;
    public TextView emptyView;


    public ArrayList<AppOnlineInfo> onlineApps = new ArrayList<>();
    public NetworkStateReceiver networkReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_cayin_list,null);

        this.context = new WeakReference<>(getContext()).get();
        this.activity = new WeakReference<>(getActivity()).get();

        // initUI runs before initData because the load callback and the visibility update both use
        // the adapter and views created there.
        initUI();

        initData();

        return rootView;
    }

    private void initData(){
        loadOnlineApps();
        registerNetworkReceiver();
    }

    private void initUI(){
        adapter = new AppOnlineListAdapter(context,activity);
        listView = rootView.findViewById(R.id.listview);

        adapter.setType(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnlineItemClickListener());
        listView.setOnItemLongClickListener(new OnlineItemLongClickListener());

        emptyView = rootView.findViewById(R.id.emptyView);
        // Runs before any data arrives, so at first the empty-state text is shown, reporting
        // either no network or no apps.
        updateViewVisibility();
    }

    private void loadOnlineApps() {
        AppOnlineDataGetHelper.getInstance().initDownloadUtils(context)
                .setData("cayin")
                .getAppDataFromURL(new ResultCallback<AppOnlineDataGetHelper.AppDataResponse>() {
                    @Override
                    public void onSuccess(AppOnlineDataGetHelper.AppDataResponse onlineResponse) {
                        ArrayList<AppOnlineInfo> result = onlineResponse.getResult();
                        ArrayList<AppInstalledInfo> localInfoList = queryNonSystemApps();
                        Log.d(TAG, "onSuccess: code: "+onlineResponse.getResultCode() + ",resultlist: " + result);

                        // The list is filled from the full catalog and then pruned, while the
                        // loops iterate over result, so removing from onlineApps never disturbs
                        // the iteration.
                        onlineApps.clear();
                        onlineApps.addAll(result);

                        for (int i = 0; i < result.size(); i++) {
                            for (int j = 0; j < localInfoList.size(); j++) {
                                if (result.get(i).getPackage_name().equals(localInfoList.get(j).getPackage_name())) {
                                    // Installed apps whose catalog version is not higher are
                                    // dropped, while newer catalog versions stay and are flagged
                                    // as upgrades. Catalog version 5 against installed 5 is
                                    // removed; 6 against installed 5 stays with the flag. Apps
                                    // that are not installed, or are installed only as system
                                    // apps, stay unflagged.
                                    if (result.get(i).getVersion()<= localInfoList.get(j).getVersion()) {
                                        onlineApps.remove(result.get(i));
                                    } else {
                                        result.get(i).setUpgradge(true);
                                    }
                                }
                            }
                        }

                        adapter.setData(onlineApps);
                        adapter.notifyDataSetChanged();

                        // The visibility update goes through runOnUiThread so it runs on the main
                        // thread, whatever thread delivers this callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateViewVisibility();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Builds a fresh snapshot from the PackageManager on each call, keeping only apps without
     * FLAG_SYSTEM; each version comes from PackageInfo.versionCode.
     */
    public final ArrayList<AppInstalledInfo> queryNonSystemApps() {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        boolean isSystemApp;
        ArrayList<AppInstalledInfo> localInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packages) {
            isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            AppInstalledInfo installedInfo = new AppInstalledInfo(packageInfo.applicationInfo.uid,
                    packageManager.getApplicationLabel(packageInfo.applicationInfo).toString(),
                    packageInfo.applicationInfo.packageName,packageInfo.applicationInfo.loadIcon(packageManager),
                    isSystemApp,
                    packageInfo.versionCode);

            if (!isSystemApp){
                localInfoList.add(installedInfo);
            }
        }
        return localInfoList;
    }

    /**
     * Queries the packages anew on each call, so it reflects installs made since the catalog was
     * loaded; system apps always report false.
     */
    public final boolean isInstalled(String packageName) {
        ArrayList<AppInstalledInfo> appInstalledInfoList = queryNonSystemApps();
        for (AppInstalledInfo appInfo : appInstalledInfoList) {
            if (appInfo.getPackage_name().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // An existing receiver instance is reused, and unregisterNetworkReceiver relies on this
        // field to find it.
        if (networkReceiver == null) networkReceiver = new NetworkStateReceiver();
        Util.registerReceiver(context, networkReceiver, filter);
    }

    public class OnlineItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            // Handling for the tapped row is delegated to the adapter, which receives the row view
            // and its position.
            adapter.downloadAppPosition(view,position);
        }
    }

    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the Wi-Fi network state action is acted on; any other action falls through the
            // switch.
            switch (intent.getAction()){
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (netInfo != null) {
                        NetworkInfo.State state = netInfo.getState();
                        // Both states take effect one second later through the handler: what 2
                        // reloads the catalog and what 1 clears the list. Other states, such as
                        // CONNECTING, are ignored.
                        if (state == NetworkInfo.State.CONNECTED) {
                            handler.sendEmptyMessageDelayed(2,1000);
                        } else if (state == NetworkInfo.State.DISCONNECTED) {
                            handler.sendEmptyMessageDelayed(1,1000);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Created with no explicit Looper, so messages are handled on the thread that constructed the
     * fragment.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1){
                onlineApps.clear();
                // Empties the list and recomputes visibility; with the network down, this shows
                // the no-network text.
                updateViewVisibility();
            }else if(msg.what ==  2){
                loadOnlineApps();
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });



    public class OnlineItemLongClickListener implements AdapterView.OnItemLongClickListener{
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions index onlineApps directly, matching the list passed to the adapter in
            // loadOnlineApps.
            AppOnlineInfo appInfo = onlineApps.get(position);
            showAppInfoDialog(appInfo);
            return true;
        }
    }

    /**
     * Shows the name, apk size and version in a dialog as three lines of plain text, each ending
     * in a newline; the padding is 10dp converted to pixels.
     */
    public final void showAppInfoDialog(AppOnlineInfo appInfo) {
        CommonDialog commonDialog = new CommonDialog(context,R.style.app_dialog_styleBlack,95);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText("应用信息");

        TextView textView = new TextView(context);
        int padding = GetSize.dip2px(context,10);
        textView.setPadding(padding,padding,padding,padding);
        String name = "name: " + appInfo.getApp_label() + "\n";
        String apkSize = "apkSize: " + appInfo.getApkSize() + "\n";
        String version = "Version: " + appInfo.getVersion() + "\n";
        String text =  name + apkSize  + version ;

        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);

        commonDialog.addView(textView);
        commonDialog.show();
    }

    public final void unregisterNetworkReceiver() {
        if (networkReceiver != null){
            // Runs from onDestroy; if no receiver was ever created, nothing is unregistered.
            context.unregisterReceiver(networkReceiver);
        }

    }

    public final void updateViewVisibility(){
        // Network availability is read fresh on every call rather than taken from the last
        // broadcast.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        Log.d(TAG, "updataViewShow: networkAvailable: " + networkAvailable);
        if (networkAvailable){
            emptyView.setText(R.string.no_online_app);
            if (onlineApps.size()>0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            emptyView.setText(R.string.no_active_network);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 101){
            // Codes of 102 and above carry a list position offset by 102, so code 105 refers to
            // onlineApps index 3. If that app is now installed, its file at the adapter's save
            // path is deleted.
            if (requestCode >= 102){
                int position = requestCode - 102;
                // Positions outside the current list are skipped.
                if (onlineApps.size() > position) {
                    AppOnlineInfo appInfo = onlineApps.get(position);
                    if (isInstalled(appInfo.getPackage_name())){
                        String savatPath = adapter.getAppSavePath(appInfo);
                        File file = new File(savatPath);
                        if (file.exists()){
                            file.delete();
                        }
                    }
                }
            }

            // Every code of 101 or above ends with a full reload of the catalog.
            adapter.notifyDataSetChanged();
            onlineApps.clear();
            loadOnlineApps();//刷新
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }


}
