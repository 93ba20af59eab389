/*
 * Presenter contract for the Wi-Fi transfer screen: once getView supplies the view and activity,
 * the presenter shows or hides the address and dialogs and starts or stops the server.
 */
package com.zalvira.music.interfaces;

import android.app.Activity;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

public interface IWifiTransferActivityPresenter extends IBasePresenter{
    interface IWifiTransferActivityView{
        void showAddressUI(String address);
        void hideAddressUI();
        void showDialog(CommanDialog dialog);
        void dismissDialog(CommanDialog dialog);
    }

    void updateWifi();
    void startWifiTransferWebsite();
    void stopServer();
    void unregisterReceiver();
    void getView(IWifiTransferActivityView view, Activity activity);
    void onBackPressed();

    void onDesTory();
}
