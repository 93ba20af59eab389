/*
 * Keeps the list of saved media-server connections, stored as one JSON array in the default
 * SharedPreferences, and drives the screen that shows it. attachView and onResume reload the list
 * from storage and push it to the callback. The add button and the "modify" menu item open the
 * form; its submission comes back through onServerAdded into saveServer. Item clicks open the
 * server's main screen, and long clicks or option clicks open a dialog menu with connect, modify
 * and delete. Every change writes the whole list back and then redisplays it, and view positions
 * index the shared servers field.
 */
package app.artists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.dialog.CommonDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.JellyfinMainActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerListPresenter implements ServerAddView {

    /**
     * Intent extra key under which openServer passes the chosen ServerConfig2, sent as a
     * Serializable.
     */
    public static final String INTENT_CLIENT_CONFIG_KEY = "INTENT_CLIENT_CONFIG";

    public Activity activity;
    public ServerAddView.ServerListCallback callback;

    /**
     * Replaced by refreshServers on every reload. Click positions from the view index into it, so
     * its order must match the displayed list.
     */
    public List<ServerConfig2> servers;

    @Override
    public void attachView(ServerAddView.ServerListCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;

        refreshServers();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        refreshServers();
    }

    @Override
    public void onStop() {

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
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickServerAddButton() {
        // All fields are blank and the id is empty, so the form's submission is treated as a new
        // entry by saveServer.
        callback.showServerForm("", "", "", "", "", false);
    }

    /**
     * Builds a fresh config with a fixed client name and device id. A non-empty id means edit: the
     * matching entry is found by id and its fields are overwritten in place, and an unknown id
     * returns without saving. An empty id means create.
     */
    public final void saveServer(String label, String host, String port, String path, String id,boolean isUseSsl) {
        ServerConfig2 server = new ServerConfig2(host, port, path, "1.13.0" , "_acme_", label, isUseSsl);

        if (!TextUtils.isEmpty(id)) {
            // edit
            ServerConfig2 object = null;
            for (ServerConfig2 item: servers) {
                if (item.getId().equals(id)) {
                    object = item;
                    break;
                }
            }
            if (object != null) {
                object.label = label;
                object.host = server.host;
                object.port = server.port;
                object.path = server.path;
                object.deviceId = server.deviceId;
                object.clientName = server.clientName;
                object.flagI = server.flagI;
                object.useSsl = isUseSsl;

            } else {
                return;
            }
        } else {
            // create
            server.setId("" + System.currentTimeMillis());
            // Inserting at index 0 shows the newest server first.
            servers.add(0, server);
        }

        // The list is persisted before it is shown, so a later reload from storage gives the same
        // list.
        saveServers(servers);
        callback.showServers(servers);
    }

    @Override
    public void onItemClick(View v, int position) {
        ServerConfig2 server = servers.get(position);
        openServer(server);
    }

    @Override
    public void onItemOptionClick(View v, int position) {
        showServerMenu(activity, position);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        showServerMenu(activity, position);
    }

    public final void openServer(ServerConfig2 server) {
        Intent intent = new Intent(activity, JellyfinMainActivity.class);
        intent.putExtra(INTENT_CLIENT_CONFIG_KEY, server);
        activity.startActivity(intent);
    }

    /**
     * Returns three items in the order connect, modify, delete. Each listener captures this
     * server, not a position, so it still acts on the right entry if the list changes.
     */
    public final List<DialogAdapter2.Item> buildServerMenu(ServerConfig2 server) {
        List<DialogAdapter2.Item> items = new ArrayList<>();

        items.add(new DialogAdapter2.Item(
                R.drawable.icon_connect_normal,
                activity.getString(R.string.menu_server_connect),
                (v) -> connectServer(server, v)
        ));

        items.add(new DialogAdapter2.Item(
                R.drawable.icon_model_normal,
                activity.getString(R.string.menu_server_modify),
                (v) -> editServer(server, v)
        ));

        items.add(new DialogAdapter2.Item(
                R.drawable.icon_delete_normal,
                activity.getString(R.string.menu_delete),
                (v) -> deleteServer(server, v)
        ));

        return items;
    }

    /**
     * The listener receives the list view as its View argument. The dialog is dismissed even when
     * an item has no listener.
     */
    public static void onDialogItemClick(List<DialogAdapter2.Item> list, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        DialogAdapter2.Item item = list.get(position);
        if (item.onClickListener != null) {
            item.onClickListener.onClick(parent);
        }
        dialog.dismiss();
    }

    public final void refreshServers() {
        servers = loadServers();
        callback.showServers(servers);
    }

    public final void populateMenu(Context context, CommonDialog dialog, String title, ServerConfig2 server) {
        List<DialogAdapter2.Item> list = buildServerMenu(server);

        // This requires the dialog's content layout to contain lv_dialog_list; showServerMenu sets
        // that layout before calling here.
        ListView listView = (ListView) dialog.getCustomView().findViewById( R.id.lv_dialog_list );
        dialog.titleView.setText(title);
        DialogAdapter2 adapter = new DialogAdapter2(context, list, false, true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onDialogItemClick(list, dialog, parent, view, position, id);
        });
    }

    public void showServerMenu(Context context, int position) {
        // show option menu
        if(BatchModeTool.getInstance().getBatchModeState())return;
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_style, 98);
        dialog.setCanceledOnTouchOutside(true);
        // The layout must be set before populateMenu, which looks up the list view inside it.
        dialog.setContentLayout(R.layout.dialog_list_layout);
        dialog.setCanceledOnTouchOutside(true);
        ServerConfig2 server = servers.get(position);

        populateMenu(context, dialog, server.label, server);
        dialog.show();
    }

    public final void connectServer(ServerConfig2 server, View view) {
        openServer(server);
    }

    public final void editServer(ServerConfig2 server, View view) {
        callback.showServerForm(server.label, server.host, server.port, server.path,  server.getId(),server.useSsl);
    }

    public final void deleteServer(ServerConfig2 server, View view) {
        // remove finds the entry through ServerConfig2.equals, which compares ids only.
        servers.remove(server);
        saveServers(servers);
        callback.showServers(servers);
    }

    @Override
    public void onServerAdded(String label, String host, String port, String path, String id,boolean isUseSsl) {
        saveServer(label, host, port, path, id,isUseSsl);
    }

    public static void logConnection(String host, String port) {
        LogPlus.d("###ip:" +host +" ,port:" +port);
    }

    /**
     * Returns an empty new list when nothing is stored or the JSON fails to parse. Parse errors
     * are printed and swallowed, so a corrupt value reads as an empty list.
     */
    public static List<ServerConfig2> loadServers() {
        List<ServerConfig2> servers = new ArrayList<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance());
        String json = sp.getString("persisClientConfigs_jellyfin", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                servers = gson.fromJson(json, new TypeToken<List<ServerConfig2>>(){}.getType());
            } catch (Throwable ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
        }
        return servers;
    }

    public static void saveServers(List<ServerConfig2> servers) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance());
        // The whole list is serialized on every call under the key loadServers reads. apply()
        // writes in the background and does not report failures.
        sp.edit().putString("persisClientConfigs_jellyfin",  new Gson().toJson(servers)).apply();
    }


    /**
     * A saved connection, kept as a Gson-serialized entry and passed between activities as an
     * intent extra. Two configs are treated as equal when their ids match.
     */
    public static class ServerConfig2
        implements Serializable {

        public String host; // 服务器地址
        public String port;
        public String path;
        public String clientName;
        public String deviceId;
        public String label; // 显示名称
        /* ssl */
        public boolean useSsl;

        public boolean flagG;
        public boolean flagH;

        public boolean flagI;

        /**
         * Set to an empty string by the constructor and to a millisecond timestamp when saveServer
         * creates a new entry.
         */
        public String id;

        public void setId(String id) {
            this.id = id;
        }


        public ServerConfig2(String host, String port, String path, String clientName, String deviceId, String label, boolean isUseSsl) {
            this.host = host;
            this.port = port;
            this.path = path;
            this.clientName = clientName;
            this.deviceId = deviceId;
            this.label = label;
            this.useSsl = isUseSsl;

            this.id = "";
        }

        /**
         * Host, port and other fields are ignored. A null id on this object makes it equal to any
         * ServerConfig2.
         */
        @Override
        public boolean equals(Object obj) {
            if(obj == null) {
                return false;
            }

            if(!(obj instanceof ServerConfig2)) {
                return false;
            }

            if(id == null) {
                return true;
            }

            return id.equals(((ServerConfig2) obj).id);
        }

        public String getId() {
            return id;
        }

        @Override
        public int hashCode() {
            // Uses the id's hash, which matches the id-only equals.
            return id.hashCode();
        }
    }

}
