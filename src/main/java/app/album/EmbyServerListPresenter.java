/*
 * Keeps a list of server connection entries in the app's default shared preferences as one Gson
 * JSON string, and drives a list view through ServerListView callbacks. attach and every onResume
 * reload the list from storage and pass it to the view. Saves and deletes change the in-memory
 * list, write the whole list back, then redraw. A tap opens the connection screen with the chosen
 * entry as an intent extra. A long press or option click opens a dialog whose connect, edit and
 * delete rows call back into this presenter. attach must run first, since view, activity and
 * servers stay null until it does.
 */
package app.album;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmbyServerListPresenter implements ServerListContract {

    /**
     * Key under which launchEmbyActivity stores the selected entry, so the started screen must
     * read it with the same key.
     */
    public static final String EXTRA_CLIENT_CONFIG = "INTENT_CLIENT_CONFIG";

    public Activity activity;
    /**
     * Replaced by a newly loaded list on each reload, so positions from the view index into the
     * list most recently shown.
     */
    public List<ServerConfig2> servers;

    public ServerListView view;

    /**
     * Overwrites the single stored key each time, so callers must pass the complete list, not just
     * the changed entry.
     */
    public static void saveClientConfigs(List<ServerConfig2> configs2) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance());
        sharedPreferences.edit().putString("persisClientConfigs_emby", new Gson().toJson(configs2)).apply();
    }

    public static List<ServerConfig2> loadClientConfigs() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance());
        // A missing key gives the empty default, which skips parsing and falls through to an empty
        // list.
        String str = sharedPreferences.getString("persisClientConfigs_emby", "");
        if (!TextUtils.isEmpty(str)) {
            try {
                return new Gson().fromJson(str, new TypeToken<List<ServerConfig2>>(){}.getType());
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void attach(ServerListContract.ServerListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        // Loads at once so the view has data before the first resume.
        this.reloadServers();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        reloadServers();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickBackButton() {
        activity.finish();
    }

    @Override
    public void onClickCloseButton() {
        activity.finish();
    }

    @Override
    public void onClickServerAddButton() {
        // An empty id here means that when the form's result reaches saveServer, it takes the
        // append path rather than the update path.
        view.addServer("","","","","",false);
    }

    @Override
    public void onItemLongClick(View v, int pos) {
        showItemOptions(activity, pos);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // pos indexes the list last given to showServers.
        ServerConfig2 config = servers.get(pos);
        launchEmbyActivity(config);
    }

    @Override
    public void onServerAdded(String serverName, String serverAddress, String userName, String password, String serverId, boolean connNow) {
        saveServer(serverName, serverAddress, userName, password, serverId, connNow);
    }

    @Override
    public void onItemOptionClick(View v, int pos) {
        showItemOptions(activity, pos);
    }

    /**
     * Builds a new entry from the form values. With a non-empty serverId it copies those values
     * onto the stored entry with that id. With an empty id it gives the entry a new id and inserts
     * it at the top.
     */
    public final void saveServer(String serverName, String serverAddress, String userName, String password, String serverId, boolean connNow) {
        ServerConfig2 config2 = new ServerConfig2(serverAddress, userName, password, "1.13.0", "_hiby_", serverName, connNow);
        if (!TextUtils.isEmpty(serverId)) {
            ServerConfig2 finded = null;
            for (ServerConfig2 server:servers) {
                if (server.getId().equals(serverId)) {
                    finded = server;
                    break;
                }
            }
            // An id that matches no stored entry ends the method with nothing saved or redrawn.
            if (finded == null) {
                return;
            }

            // update:
            finded.j = serverName;
            // These values come from config2, so they follow the constructor's mapping, including
            // the fixed app version and device strings, and i, which the constructor never sets,
            // is copied as false.
            finded.a = config2.a;
            finded.b = config2.b;
            finded.c = config2.c;
            finded.d = config2.d;
            finded.e = config2.e;
            finded.i = config2.i;
            finded.f = connNow;
        } else {
            // The id is the current time in milliseconds as a decimal string.
            config2.setId("" + System.currentTimeMillis());
            // append:
            servers.add(0, config2);
        }

        // Saving before redrawing means the reload on the next resume shows the same list.
        saveClientConfigs(servers);
        view.showServers(servers);
    }

    // Field names are kept short because Gson persists them under these names.
    public static class ServerConfig2 implements Serializable {

        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public boolean f;
        public boolean g;
        public boolean h;
        public boolean i;
        public String j;    // ServerName;
        public String k;    // 服务器Id;
        /**
         * Sets a to the address, b to the user name, c to the password, d to the device name, e to
         * the app version, f to the isDiscovery flag and j to the server name; k starts empty and
         * g, h, i keep their defaults.
         */
        public ServerConfig2 (String address, String userName, String password, String appVersion, String deviceName, String serverName, boolean isDiscovery) {
            this.a = address;
            this.b = userName;
            this.c = password;
            this.e = appVersion;
            this.d = deviceName;
            this.j = serverName;
            this.f = isDiscovery;
            this.k = "";
        }

        public void setId(String id) {
            this.k = id;
        }

        public String getId() {
            return this.k;
        }

        /**
         * Hashing and equality use only k, so two entries with the same id match whatever their
         * other fields hold; deleteServer depends on this.
         */
        @Override
        public int hashCode() {
            return this.k.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof ServerConfig2)) {
                return false;
            }

            if (this.k == null) {
                return true;
            }
            ServerConfig2 config2 = (ServerConfig2) obj;
            return this.k.equals(config2.k);
        }
    }


    public void showItemOptions(Context context, int position) {
        // While batch mode is on, long presses and option clicks open no dialog.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        int theme = R.style.Add_New_DialogTheme;
        CommonDialog customDialog = new CommonDialog(context, theme, 0x62);

        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentLayout(R.layout.dialog_listview);

        customDialog.setCanceledOnTouchOutside(true);

        // The entry is fetched now, so the dialog's actions work on this object even if the list
        // is reloaded while it is open.
        ServerConfig2 config2 = servers.get(position);
        showOptionsDialog(context, customDialog, config2.j, config2);

        customDialog.show();
    }

    // item菜单单击事件监听器
    public static void onDialogItemClick(List listItems, CommonDialog customDialog, AdapterView<?> parent, View view, int position, long id) {
        // The row's listener receives the list view as its argument, and the dialog is dismissed
        // afterward whether or not a listener was set.
        View.OnClickListener onClickListener = ((DialogAdapter2.Item) listItems.get(position)).onClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(parent);
        }
        customDialog.dismiss();
    }

    // 显示菜单dialog
    public final void showOptionsDialog(final Context context, final CommonDialog customDialog, String title, ServerConfig2 config2) {
        // The item lambdas capture config2, so each choice acts on the entry the dialog was opened
        // for.
        List listItems = buildOptionItems(config2);
        View view = customDialog.getCustomView();
        ListView listView = view.findViewById(R.id.router_listview_dialog);
        customDialog.titleView.setText(title);
        listView.setAdapter(new DialogAdapter2(context, listItems, false, true));
        listView.setOnItemClickListener(
                (parent, view2, position, id) -> onDialogItemClick(listItems, customDialog, parent, view2, position, id)
        );
    }

    public final List<DialogAdapter2.Item> buildOptionItems(ServerConfig2 config2) {
        List<DialogAdapter2.Item> items = new ArrayList<>();
        // The order here sets both the row order and the position that onDialogItemClick looks up:
        // 0 connect, 1 edit, 2 delete.
        items.add(new DialogAdapter2.Item(R.drawable.menu_play, activity.getString(R.string.ConnectServer), (v)->connectServer(config2, v)));
        items.add(new DialogAdapter2.Item(R.drawable.menu_edit, activity.getString(R.string.edit_server), (v)->editServer(config2, v)));
        items.add(new DialogAdapter2.Item(R.drawable.menu_delete, activity.getString(R.string.delete), (v)->deleteServer(config2, v)));
        return items;
    }

    // 菜单点击执行动作
    public final void connectServer(ServerConfig2 config2, View view) {
        launchEmbyActivity(config2);
    }

    // 编辑config
    public final void editServer(ServerConfig2 config2, View view) {
        // Passing the entry's real id back to the form makes its later save take saveServer's
        // update path.
        this.view.addServer(config2.j, config2.a, config2.b, config2.c, config2.getId(), config2.f);
    }

    public final void deleteServer(ServerConfig2 config2, View view) {
        // remove matches by id through equals, so it still works when the list has been reloaded
        // and config2 belongs to an earlier load.
        servers.remove(config2);
        saveClientConfigs(servers);
        ServerListView view2 = this.view;
        view2.showServers(servers);
    }

    public final void reloadServers() {
        // Discards the in-memory list; saveServer and deleteServer both save before returning, so
        // their changes survive.
        servers = loadClientConfigs();
        view.showServers(servers);
    }

    public final void launchEmbyActivity(ServerConfig2 config) {
        Intent intent = new Intent(activity, EmbyActivity.class);
        // ServerConfig2 is Serializable, so the whole entry, password included, travels in the
        // intent extra.
        intent.putExtra(EXTRA_CLIENT_CONFIG, config);
        activity.startActivity(intent);
    }
}
