/*
 * Presenter for the WebDAV server list. Configs are stored as a Gson JSON list under the
 * webdavConfigs key of the default shared preferences, loaded on setView and on every onResume,
 * and shown through the view host. Adding and editing go through the view's addServer dialog and
 * come back through onServerAdded, which rewrites the stored list. Tapping a server opens
 * WebdavActivity; a long press or option click shows a connect, edit and delete dialog. Each
 * config's host field holds its id, a millisecond timestamp set when it was created.
 */
package com.zalvira.music.Presenter;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import webdav.impl.ServerConfig2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.Activity3.WebdavActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.contract.ServerListView;

public class WebdavListActivityPresenter implements ServerListView {
    private Activity mActivity;
    private ServerListView.ServerListViewHost mView;
    /**
     * In-memory copy of the stored list, replaced after each load or save; view positions index
     * into it.
     */
    private List<ServerConfig2> webdavConfigs;

    private void doAddServer(String url, String userName, String password, boolean anonymous, String configId, String rootPath) {
        // The view's fifth value is the config id and goes first to saveWebDavConfigs; the
        // sixth is the root path.
        List<ServerConfig2> saveWebDavConfigs = saveWebDavConfigs(configId, url, userName, password, rootPath, anonymous);
        // Replaces the in-memory list with the one just persisted, so later clicks index the new
        // order, where new servers sit first.
        this.webdavConfigs = saveWebDavConfigs;
        this.mView.showServers(saveWebDavConfigs);
    }

    /**
     * Edit reopens the add dialog prefilled and passes the host (the id) in the fifth slot, so
     * saving updates that config instead of adding one. Delete removes the config from the
     * in-memory list and persists the whole list.
     */
    private List<DialogAdapter2.Item> getItemList(final ServerConfig2 serverConfig2) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new DialogAdapter2.Item(R.drawable.ic_connect, this.mActivity.getString(R.string.connect), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebdavListActivityPresenter.this.toWebDav(serverConfig2);
            }
        }));
        arrayList.add(new DialogAdapter2.Item(R.drawable.icon_rename, this.mActivity.getString(R.string.edit), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebdavListActivityPresenter.this.mView.addServer(serverConfig2.getUrl(), serverConfig2.getUsername(), serverConfig2.getPassword(), serverConfig2.getHost(), serverConfig2.getRootPath(), serverConfig2.isAnonymous());
            }
        }));
        arrayList.add(new DialogAdapter2.Item(R.drawable.pop_ic_delete_nor, this.mActivity.getString(R.string.delete), new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebdavListActivityPresenter.this.webdavConfigs.remove(serverConfig2);
                WebdavListActivityPresenter.persisWebDavConfigs(WebdavListActivityPresenter.this.webdavConfigs);
                WebdavListActivityPresenter.this.mView.showServers(WebdavListActivityPresenter.this.webdavConfigs);
            }
        }));
        return arrayList;
    }

    private void initData() {
        List<ServerConfig2> loadWebdavConfigs = loadWebdavConfigs();
        this.webdavConfigs = loadWebdavConfigs;
        this.mView.showServers(loadWebdavConfigs);
    }

    /**
     * Each row's listener receives the AdapterView rather than the row view. The dialog is
     * dismissed after every tap, whether or not the item had a listener.
     */
    private void initDialogContentUI(Context context, final CommonDialog commonDialog, String title, final ServerConfig2 serverConfig2) {
        final List<DialogAdapter2.Item> itemList = getItemList(serverConfig2);
        ListView listView = (ListView) commonDialog.getCustomView().findViewById(R.id.dialog_listview);
        commonDialog.titleView.setText(title);
        DialogAdapter2 dialogAdapter2 = new DialogAdapter2(context, itemList, false, true);
        listView.setAdapter(dialogAdapter2);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                View.OnClickListener onClickListener = ((DialogAdapter2.Item) itemList.get(i)).onClickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(adapterView);
                }
                commonDialog.dismiss();
            }
        });
    }

    /**
     * A missing or empty value gives a new empty list; JSON that fails to parse is logged and also
     * gives an empty list.
     */
    public static List<ServerConfig2> loadWebdavConfigs() {
        String string = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance()).getString("webdavConfigs", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                return (List) new Gson().fromJson(string, new TypeToken<List<ServerConfig2>>() {
                }.getType());
            } catch (Throwable th) {
                HibyMusicSdk.printStackTrace(th);
            }
        }
        return new ArrayList();
    }

    /**
     * Writes the whole list with apply, so the stored value changes at once in memory while the
     * disk write happens in the background.
     */
    public static void persisWebDavConfigs(List<ServerConfig2> list) {
        PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance()).edit().putString("webdavConfigs", new Gson().toJson(list)).apply();
    }

    /**
     * Always reloads from preferences first, so the returned list supersedes any in-memory copy. A
     * non-empty configId edits the config whose host equals it and leaves the list as it was if
     * none matches. An empty or null id creates a config whose id is the current time in
     * milliseconds (1234 ms gives host "1234") and puts it at the front.
     */
    public static List<ServerConfig2> saveWebDavConfigs(String configId, String url, String userName, String password, String rootPath, boolean anonymous) {
        List<ServerConfig2> loadWebdavConfigs = loadWebdavConfigs();
        if (!TextUtils.isEmpty(configId)) {
            // Update the existing config with this id, if any
            Iterator<ServerConfig2> it = loadWebdavConfigs.iterator();
            while (it.hasNext()) {
                ServerConfig2 next = it.next();
                if (configId.equals(next.getHost())) {
                    next.setUrl(url);
                    next.setUsername(userName);
                    next.setPassword(password);
                    next.setRootPath(rootPath);
                    next.setAnonymous(anonymous);
                    break;
                }
            }
        } else {
            ServerConfig2 build = new ServerConfig2.ServerConfigBuilder().withUrl(url).withUsername(userName).withPassword(password).build();
            build.setHost("" + System.currentTimeMillis());
            build.setRootPath(rootPath);
            build.setAnonymous(anonymous);
            loadWebdavConfigs.add(0, build);
        }
        persisWebDavConfigs(loadWebdavConfigs);
        return loadWebdavConfigs;
    }

    private void toWebDav(ServerConfig2 serverConfig2) {
        Intent intent = new Intent(this.mActivity, WebdavActivity.class);
        // Only the config's host value is sent as its id, not the config itself.
        intent.putExtra("INTENT_WEBDAV_CONFIG_ID", serverConfig2.getHost());
        this.mActivity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickBackButton() {
        this.mActivity.finish();
    }

    @Override
    public void onClickCloseButton() {
        this.mActivity.finish();
    }

    @Override
    public void onClickServerAddButton() {
        // All fields start empty; an empty id in the fifth slot makes the later save add a new
        // config rather than edit one.
        this.mView.addServer("", "", "", "", "", false);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onItemClick(View view, int i) {
        toWebDav(this.webdavConfigs.get(i));
    }

    @Override
    public void onItemLongClick(View view, int i) {
        showOptionMenu(this.mActivity, i);
    }

    @Override
    public void onItemOptionClick(View view, int i) {
        showOptionMenu(this.mActivity, i);
    }

    @Override
    public void onResume() {
        // Reloads from preferences on every resume so the list matches what is stored.
        initData();
    }

    @Override
    public void onServerAdded(String url, String userName, String password, boolean anonymous, String configId, String rootPath) {
        doAddServer(url, userName, password, anonymous, configId, rootPath);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setView(ServerListView.ServerListViewHost serverListViewHost, Activity activity) {
        this.mView = serverListViewHost;
        this.mActivity = activity;
        initData();
    }

    public void showOptionMenu(Context context, int i) {
        // No menu is shown while batch mode is active.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(context, R.style.CommonDialog2, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.common_list_dialog_layout);
        commonDialog.setCanceledOnTouchOutside(true);
        ServerConfig2 serverConfig2 = this.webdavConfigs.get(i);
        // The dialog title is the server's root path, and its items act on this config object.
        initDialogContentUI(context, commonDialog, serverConfig2.getRootPath(), serverConfig2);
        commonDialog.show();
    }
}
