/*
 * Manages the saved list of Subsonic server configurations, stored as one JSON string in the
 * default SharedPreferences under "persisSubsonicConfigs". setView and onResume reload that list
 * and hand it to the view. Adding, editing and deleting all change the in-memory list, write the
 * whole list back and redraw it. Choosing a server, by tapping it or through its option menu,
 * starts StreamActivity with that configuration attached to the Intent. Configurations are told
 * apart only by their id string.
 */
package com.zalvira.music.Presenter;

import app.contract.StreamServerPresenter;
import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter2;
import com.zalvira.music.ui.adapters.DialogAdapter2.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StreamListActivityPresenter implements StreamServerPresenter {

    /**
     * Intent extra key under which toSubsonic passes the chosen SubsonicClientConfig to
     * StreamActivity.
     */
    public static final String INTENT_SUBSONIC_CONFIG = "subsonicConfig";

    private StreamServerView mView ;
    private Activity mActivity;

    private List<SubsonicClientConfig> subsonicClientConfigs ;

    /**
     * Serializable, so a config can travel as an Intent extra. Gson also stores it, including the
     * private id field. Equality and hash use the id alone.
     */
    public static class SubsonicClientConfig implements Serializable{
        public String baseUrl;
        public String username;
        public String password;
        public String minimalProtocolVersion;
        public String clientID;
        public boolean allowSelfSignedCertificate;
        public boolean debug;
        public boolean forcePlainTextPassword;
        public String name;
        private String id;
        public boolean isRealProtocolVersion ;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Leaves id empty until doAddServer assigns one. debug, forcePlainTextPassword and
         * isRealProtocolVersion stay false.
         */
        public SubsonicClientConfig(String baseUrl, String username,
                                    String password,
                                    String minimalProtocolVersion, String clientID, String name, boolean allowSelfSignedCertificate) {
            super();
            this.baseUrl = baseUrl;
            this.username = username;
            this.password = password;
            this.minimalProtocolVersion = minimalProtocolVersion;
            this.clientID = clientID;
            this.name = name;
            this.allowSelfSignedCertificate = allowSelfSignedCertificate;
            this.id = "";
        }

        @Override
        public boolean equals(Object obj) {
            if (null == obj) return false ;
            if (!(obj instanceof SubsonicClientConfig)) return false ;
            // Two configs with the same id are equal even if every other field differs. The delete
            // action's remove depends on this.
            return this.id.equals(((SubsonicClientConfig) obj).id);
        }

        @Override
        public int hashCode() {
            return this.id.hashCode();
        }
    }

    /**
     * Replaces the in-memory list with a fresh load from preferences. Dialog items hold the
     * previous objects, but removing them still works because equals matches by id.
     */
    private void initData() {
        subsonicClientConfigs = loadConfigs();
        mView.showServers(subsonicClientConfigs);
    }

    /**
     * Returns a new empty list when nothing is stored or the JSON fails to parse, so callers get a
     * list they can add to. It is static so other code can read the saved servers.
     */
    public static List<SubsonicClientConfig> loadConfigs() {
        String configs = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance()).getString("persisSubsonicConfigs", "");
        if (!TextUtils.isEmpty(configs)) {
            try {
                List<SubsonicClientConfig> config = new Gson().fromJson(configs, new TypeToken<List<SubsonicClientConfig>>(){}.getType());
                return config ;
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return new ArrayList<SubsonicClientConfig>();
    }

    /**
     * Serializes the whole list and overwrites the stored value. apply() writes to disk
     * asynchronously.
     */
    public static void persisSubsonicConfigs(List<SubsonicClientConfig> configs) {
        PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance()).edit()
                .putString("persisSubsonicConfigs", new Gson().toJson(configs)).apply();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setView(StreamServerView view,Activity activity) {
        mView = view ;
        mActivity = activity;

        initData();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        initData();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickBackButton() {
        mActivity.finish();
    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onServerAdded(String name, String url, String username, String password,String configId,boolean allowSelfSignedCertificate) {
        doAddServer(name,url,username,password,configId,allowSelfSignedCertificate);
    }

    /**
     * Every entry gets protocol version "1.13.0" and client ID "_player_". A non-empty configId
     * edits the matching entry in place, keeping its id and its position. If no entry matches, the
     * method returns without saving or redrawing.
     */
    private void doAddServer(String name, String url,
                             String username, String password,String configId,boolean allowSelfSignedCertificate) {
        SubsonicClientConfig config = new SubsonicClientConfig(url, username, password,
                "1.13.0",
                "_player_", name,allowSelfSignedCertificate);
        if (!TextUtils.isEmpty(configId)) {
            SubsonicClientConfig config2 = null ;
            for (SubsonicClientConfig conf : subsonicClientConfigs) {
                if (conf.getId().equals(configId)) {
                    config2 = conf ;
                    break;
                }
            }
            if (null == config2) return ;
            config2.name = name ;
            config2.baseUrl = config.baseUrl;
            config2.username = config.username;
            config2.password = config.password;
            config2.clientID = config.clientID;
            config2.minimalProtocolVersion = config.minimalProtocolVersion;
            // The constructor never sets isRealProtocolVersion, so editing an entry resets this
            // flag to false.
            config2.isRealProtocolVersion = config.isRealProtocolVersion;
            config2.allowSelfSignedCertificate = allowSelfSignedCertificate;
        } else {
            // A new server's id is the current time in milliseconds as a decimal string. The entry
            // goes to the front of the list, index 0.
            config.setId("" + System.currentTimeMillis());
            subsonicClientConfigs.add(0, config);
        }
        persisSubsonicConfigs(subsonicClientConfigs);
        mView.showServers(subsonicClientConfigs);
    }

    @Override
    public void onClickServerAddButton() {
        // All fields empty, including the config id, so saving this form takes the add branch of
        // doAddServer.
        mView.addServer("", "", "", "","",false);
    }

    /**
     * position indexes subsonicClientConfigs, the same list that was last passed to showServers.
     */
    @Override
    public void onItemClick(View view, int position) {
        toSubsonic(subsonicClientConfigs.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        showOptionMenu(mActivity, position);
    }

    @Override
    public void onItemOptionClick(View view, int position) {
        showOptionMenu(mActivity,position);
    }

    public void showOptionMenu(Context pContext, int position) {
        // While batch mode is active, no option menu opens.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            return;
        }
        final Context context = pContext;
        CommonDialog dialog = new CommonDialog(context, R.style.dialogForBottomBar, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.common_listview_dialog);
        dialog.setCanceledOnTouchOutside(true);
        SubsonicClientConfig config = subsonicClientConfigs.get(position);
        initDialogContentUI(context, dialog, config.name, config);
        dialog.show();
    }

    private void initDialogContentUI(Context context, CommonDialog dialog,String headerText,SubsonicClientConfig config) {
        List<Item > dialogItems = getItemList(config);
        ListView itemsListView = (ListView) dialog.getCustomView().findViewById(R.id.listview_dialog);
        dialog.titleView.setText(headerText);
        DialogAdapter2 mDialogAdapter = new DialogAdapter2(context, dialogItems, false, true);
        itemsListView.setAdapter(mDialogAdapter);
        // Runs the tapped item's listener with the ListView as its argument, then always dismisses
        // the dialog.
        itemsListView.setOnItemClickListener((parent, view, position, id) -> {
            View.OnClickListener listener = dialogItems.get(position).onClickListener;
            if (null != listener) {
                listener.onClick(parent);
            }
            dialog.dismiss();
        });
    }

    /**
     * Builds three entries in this order: open the server, edit it, and delete it. The edit entry
     * reopens the form with this config's id, so saving updates the entry in place.
     */
    private List<Item> getItemList(SubsonicClientConfig config) {
        List<Item> dialogItems = new ArrayList<Item>();
        dialogItems.add(new Item(R.drawable.common_dialog_play_next, mActivity.getString(R.string.common_dialog_start_memory), v -> {
            toSubsonic(config);
        }));
        dialogItems.add(new Item(R.drawable.common_dialog_info, mActivity.getString(R.string.hiby_modify_servers), v -> {
            mView.addServer(config.name,config.baseUrl,config.username,config.password,config.getId(),config.allowSelfSignedCertificate);
        }));
        // Delete removes the entry by id, saves the shortened list and redraws it. It asks for no
        // confirmation.
        dialogItems.add(new Item(R.drawable.common_dialog_delete, mActivity.getString(R.string.common_dialog_delete), v -> {
            subsonicClientConfigs.remove(config);
            persisSubsonicConfigs(subsonicClientConfigs);
            mView.showServers(subsonicClientConfigs);
        }));
        return dialogItems;
    }

    /**
     * Opens StreamActivity for this server, passing the whole config, password included, as a
     * Serializable extra.
     */
    private void toSubsonic(SubsonicClientConfig config) {
        Intent i = new Intent(mActivity, StreamActivity.class);
        i.putExtra(INTENT_SUBSONIC_CONFIG, config);
        mActivity.startActivity(i);
    }
}
