/*
 * Shows the apps installed on the device in a ListView and lets the user launch or uninstall them.
 * refreshList rebuilds the shared installedApps list from the PackageManager, keeping non-system
 * apps plus system apps named in whitelistPackages. It then appends a synthetic add-app entry and
 * hands that same list to the adapter. The click handlers index installedApps by list position, so
 * the list and the adapter's data must stay in the same order. Tapping the add-app entry calls the
 * RefreshListener and tapping any other entry launches it; a long press starts the platform
 * uninstall flow, after which onActivityResult rebuilds the list.
 */
package com.zalvira.music.ui.fragment;

import app.refresh.RefreshListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Cayin.CayinLocaSongInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.tools.AppInstalledInfo;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.AppInstalledListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AppInstalledListFragment extends Fragment {

    public static final String TAG = "AppFragment";
    public Context context;
    public Activity activity;
    public View rootView;
    public ListView listView;
    public AppInstalledListAdapter adapter;
    public TextView emptyView;

    public Handler handler = new Handler();


    public ArrayList<AppInstalledInfo> installedApps = new ArrayList<>();
    public ArrayList<String> whitelistPackages = new ArrayList<>();

    public RefreshListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cayin_fragment_app_list,null);

        this.context = new WeakReference<>(getContext()).get();
        this.activity = new WeakReference<>(getActivity()).get();

        // initUI must run first because refreshList passes its data to the adapter created there.
        initUI();
        refreshList();

        return rootView;
    }

    private void initUI(){
        emptyView = rootView.findViewById(R.id.textView);
        adapter = new AppInstalledListAdapter(context,activity);
        listView = rootView.findViewById(R.id.listview);


        adapter.setType(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new InstalledItemClickListener());
        listView.setOnItemLongClickListener(new InstalledItemLongClickListener());
    }

    public void launchApp(Context context, String packageName){
        // The host app's own package opens its song info screen directly instead of going through
        // a launch intent.
        if ("com.zalvira.music".equals(packageName)){
            Intent intent = new Intent(this.context, CayinLocaSongInfoActivity.class);
            startActivity(intent);
        }else {
            // One specific package has Util.setDensity called with 280 before it is launched.
            if ("com.aspiro.tidal".equals(packageName)){
                Util.setDensity(context,280);
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // 没有启动界面的应用无法打开
            if (launchIntent == null) {
                return;
            }
            // NEW_TASK starts the target app in its own task, and RESET_TASK_IF_NEEDED returns an
            // already running task to its launch state.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }


    public final void startUninstall(String packageName) {
        // Null or empty package names are ignored; otherwise the system uninstall screen is
        // started through the activity with request code 101.
        if (!TextUtils.isEmpty(packageName)) {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Expects reloadInstalledApps to have just cleared and refilled installedApps; calling this
     * twice without a reload adds a second add-app entry.
     */
    public final void addAddAppButton(){
        AppInstalledInfo appInstalledInfo = new AppInstalledInfo();
        appInstalledInfo.setAddAppButton(true);
        appInstalledInfo.setApp_label(getString(R.string.add_install_app));
        appInstalledInfo.setSystemApp(false);
        appInstalledInfo.setIcon(activity.getDrawable(R.drawable.icon_plus_app));
        installedApps.add(appInstalledInfo);
        // List.sort exists only from API 24. Boolean.compare orders false before true and the sort
        // is stable, so the other apps keep their PackageManager order and the add-app entry ends
        // up last: [A, add, B] becomes [A, B, add]. Below API 24 the entry is already last because
        // it was just appended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installedApps.sort(addButtonFirstComparator);
        }


        // The adapter receives the fragment's own list, which is what lets the click listeners
        // index installedApps by position.
        adapter.setData(installedApps);

        adapter.notifyDataSetChanged();
    }

    public void setCallback(RefreshListener callback) {
        this.callback = callback;
    }

    public Comparator<AppInstalledInfo> addButtonFirstComparator = new Comparator<AppInstalledInfo>() {
        @Override
        public int compare(AppInstalledInfo first, AppInstalledInfo second) {
            boolean isFirstAddButton = first.isAddAppButton();
            boolean isSecondAddButton = second.isAddAppButton();

            // 将true值置于false值之后
            return Boolean.compare(isFirstAddButton, isSecondAddButton);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code of 101 or above, including the uninstall code used by startUninstall,
        // triggers the same full rebuild as refreshList.
        if (requestCode >= 101){
            //删除应用
            reloadInstalledApps();
            addAddAppButton();
        }
    }

    public final void refreshList(){
        reloadInstalledApps();
        addAddAppButton();
    }

    public class InstalledItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            AppInstalledInfo appInfo =  installedApps.get(position);
            if (appInfo.isAddAppButton()){
                // setCallback must have been called before the add-app entry can be tapped.
                callback.refresh();
            }else {
                launchApp(context,appInfo.getPackage_name());
            }
        }
    }

    public class InstalledItemLongClickListener implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
           AppInstalledInfo appInfo = installedApps.get(position);
           // Whitelisted system apps are listed but cannot be uninstalled here; they get a toast
           // instead.
           if (!appInfo.isSystemApp()){
               startUninstall(appInfo.getPackage_name());
           }else {
               ToastTool.showToast(activity,"系统App不能卸载");
           }
            return true;
        }
    }

    public final void reloadInstalledApps(){

        // Clearing first makes this a rebuild from scratch, which also drops the add-app entry
        // until addAddAppButton runs again.
        installedApps.clear();

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        boolean isSystemApp;
        for (PackageInfo packageInfo : packages) {
            // An app counts as a system app when FLAG_SYSTEM is set in its application flags.
            isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            AppInstalledInfo installedInfo = new AppInstalledInfo(packageInfo.applicationInfo.uid,
                    packageManager.getApplicationLabel(packageInfo.applicationInfo).toString(),
                    packageInfo.applicationInfo.packageName,
                    packageInfo.applicationInfo.loadIcon(packageManager),
                    isSystemApp,
                    packageInfo.versionCode);
            //判断是否为系统应用(系统应用只需要特定白名单内的应用
            if (isSystemApp && !whitelistPackages.contains(installedInfo.getPackage_name())) {
                // With an empty whitelist every system app is skipped, so only user-installed apps
                // are listed.
                continue;
            } else {
                //add data
                installedApps.add(installedInfo);
            }
        }
    }



}
