package app.contract;

import android.app.Activity;

import app.dialog.CommonDialog;

/**
 * Presenter of the Wi-Fi transfer screen: it runs the upload web server and watches the Wi-Fi
 * state. WifiTransferViewHost is the screen that it fills, attached through getView.
 */
public interface WifiTransferView extends BaseListView {

    void getView(WifiTransferViewHost view, Activity activity);

    void stopServer();

    void unregisterReceiver();

    void updateWifi();

    void updateWifiWithoutFilePermission();

    void startWifiTransferWebsite();

    void onBackPressed();

    void onDesTory();

    interface WifiTransferViewHost {
        void hideServerLoading();

        void showWifiStatus(CommonDialog dialog);

        void showUrl(String url);

        void showWifiInfo(CommonDialog dialog);
    }
}
