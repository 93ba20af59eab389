/*
 * Keeps a list of saved client configs, each an access token plus an id, stored as JSON under one
 * key in the default shared preferences. setView and onResume reload the list from storage and
 * show it; onServerAdded either puts a new config at the front or replaces the token of an
 * existing one, then saves and shows the list again. A long press or option click opens a dialog
 * with open and delete entries; delete calls BaiduManager.loginOut, removes that config and saves
 * the remaining list.
 */
package com.zalvira.music.Presenter;

import app.contract.CloudServerPresenter;
import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.Activity3.BaiduActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaiduCloudListActivityPresenter implements CloudServerPresenter {


    public static final String INTENT_BD_CONFIG = "bdConfig";
    /**
     * In-memory copy of the stored list; initData replaces it with a fresh load, and every add or
     * delete writes it back in full.
     */
    private List<ClientConfig> clientConfigs;

    private Activity mActivity;

    private CloudServerView mView;

    /**
     * Gson reads and writes its id and accessToken fields; equality and hash use only id, so two
     * configs with the same id but different tokens count as equal.
     */
    public static class ClientConfig implements Serializable {
        private String id;
        public String accessToken;
        public ClientConfig(String accessToken){
            this.accessToken = accessToken;
            this.id = "";
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if(o == null) return false;
            if(!(o instanceof ClientConfig)) return false;
            ClientConfig targetObj = (ClientConfig) o;
            return this.id.equals(targetObj.id);
        }

        @Override
        public int hashCode() {
            return this.id.hashCode();
        }
    }


    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickBackButton() {
        mActivity.finish();
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickServerAddButton() {
        // Both the add button and an item tap only ask the view to show an error with an empty
        // message.
        mView.showError("");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onItemClick(View view, int position) {
        mView.showError("");
    }

    @Override
    public void onItemLongClick(View view, int position) {
        showOptionMenu(mActivity, position);
    }

    @Override
    public void onItemOptionClick(View view, int position) {
       showOptionMenu(mActivity, position);
    }

    @Override
    public void onResume() {
        initData();
    }

    @Override
    public void onServerAdded(String accessToken, String id) {
        doAddServer(accessToken, id);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setView(CloudServerView view, Activity activity) {
        mView = view;
        mActivity = activity;
        initData();
    }

    // An empty id adds a new config; otherwise the token of the config with that id is replaced
    private void doAddServer(String accessToken,String id) {
        ClientConfig config = new ClientConfig(accessToken);
        if(!TextUtils.isEmpty(id)){
            ClientConfig targetConfig = null;
            for(ClientConfig tempConfig : clientConfigs){
                if(tempConfig.getId().equals(id)){
                    targetConfig = tempConfig;
                    break;
                }
            }

            // An id that no config has leaves the list as it was: nothing is saved and nothing is
            // shown again.
            if(targetConfig == null) return;

            targetConfig.accessToken = accessToken;
        }else {
            // A new config's id is the current time in milliseconds as a decimal string, and
            // inserting at index 0 puts the newest config first.
            config.setId("" + System.currentTimeMillis());
            clientConfigs.add(0,config);
        }
        persisClientConfigs(clientConfigs);
        List<ClientConfig> configs = clientConfigs;
        mView.showServers(configs);
    }

    private void initData() {
        List<ClientConfig> configs = clientConfigs =  loadConfigs();
        mView.showServers(configs);
    }

    /**
     * A missing or empty stored value gives an empty list; if parsing fails, the error is logged
     * and an empty list is returned instead.
     */
    public static List<ClientConfig> loadConfigs(){
        List<ClientConfig> configs;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance());
        String persisBdConfigs =  sharedPreferences.getString("persisBdConfigs","");
        if(TextUtils.isEmpty(persisBdConfigs)){
            configs = new ArrayList<ClientConfig>();
        }else {
            try {
                Gson gson = new Gson();
                configs = gson.fromJson(persisBdConfigs,new TypeToken<List<ClientConfig>>(){}.getType());
            }catch (Throwable throwable){
                HibyMusicSdk.printStackTrace(throwable);
                configs = new ArrayList<ClientConfig>();
            }
        }
        return  configs;
    }

    public static void persisClientConfigs(List<ClientConfig> configs){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SydaVikApplication.getInstance());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("persisBdConfigs",gson.toJson(configs));
        // apply updates the in-memory preferences right away and writes to disk in the background.
        editor.apply();
    }


    public void showOptionMenu(Context context, int position) {
        // No dialog opens while batch mode is active.
        if (BatchModeTool.getInstance().getBatchModeState())
            return;

        CommonDialog commonDialog = new CommonDialog(context, R.style.StyledDialog_Light_NoTitle_Transparent, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.optionmenu_dialog_server);
        commonDialog.setCanceledOnTouchOutside(true);

        // position indexes the in-memory list directly, and the dialog title shows that config's
        // access token.
        ClientConfig config = clientConfigs.get(position);
        initDialogContentUI(context,commonDialog, config.accessToken,config);
        commonDialog.show();
    }

    private void initDialogContentUI(Context context, final CommonDialog dialog, String title, ClientConfig config){
        final List<DialogAdapter2.Item> itemList = getItemList(config);

        ListView listView = (ListView) dialog.getCustomView().findViewById(R.id.listView);


        dialog.titleView.setText(title);
        listView.setAdapter(new DialogAdapter2(context, itemList,false,true));

        // A tap runs the item's listener, if it has one, with the list view as argument, then
        // always closes the dialog.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            View.OnClickListener listener = itemList.get(i).onClickListener;
            if(listener != null){
                listener.onClick(adapterView);
            }
            dialog.dismiss();
        });
    }

    private List<DialogAdapter2.Item> getItemList(ClientConfig config){
        List<DialogAdapter2.Item> list = new ArrayList<>();

        list.add(new DialogAdapter2.Item(R.drawable.song_option_menu_add_playlist_button_bg_selector, mActivity.getString(R.string.open), (view) -> {
            toBcs(config);
        }));

        list.add(new DialogAdapter2.Item(R.drawable.song_option_menu_remove_file_button_bg_selector, mActivity.getString(R.string.author_delete), (view) -> {
            // Logout runs first; remove then drops the first config whose id matches, and the
            // remaining list is saved and shown.
            BaiduManager.loginOut(SydaVikApplication.getInstance());
            clientConfigs.remove(config);
            persisClientConfigs(clientConfigs);
            mView.showServers(clientConfigs);
        }));

        return list;
    }

    private void toBcs(ClientConfig config){
        // The intent carries no extras, so the started activity gets nothing about the chosen
        // config from it.
        Intent intent = new Intent(mActivity, BaiduActivity.class);
        mActivity.startActivity(intent);
    }
}
