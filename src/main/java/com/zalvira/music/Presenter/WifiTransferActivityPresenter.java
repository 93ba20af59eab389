/*
 * Drives the Wi-Fi transfer screen by starting or stopping a web service and a UDP broadcaster to
 * match the device's current IP. getView stores the host view and activity, registers a receiver
 * for connectivity and hotspot changes, then calls updateWifi, which every later network change
 * calls again. When no local IP is found, both servers stop, a status dialog is shown, and a
 * one-second retry is posted while Wi-Fi is on. When an IP exists, the browser address is shown
 * and a background loop announces the device on each wireless subnet. onDesTory cancels pending
 * retries, stops everything and unregisters the receiver.
 */
package com.zalvira.music.Presenter;

import io.reactivex.schedulers.Schedulers;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.contract.WifiTransferView;

import com.zalvira.music.Activity.Activity3.WifiTransferActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.httpserver.WebService;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.ToastTool;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import app.upload.FileOperations;
import app.upload.WifiIpHelper;

public class WifiTransferActivityPresenter implements WifiTransferView {

    private static final String TAG = "WifiTransfer";
    /**
     * Static, so the broadcast loop is shared by all presenter instances; a live value blocks a
     * second loop and also keeps the running loop going.
     */
    private static Disposable serverDisposable = null;

    private static final String WIFISETTINGS = "android.settings.WIFI_SETTINGS";
    private static final String AP_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private Activity                            mActivity;
    private CommonDialog                        tipDialog                   = null;
    WifiTransferView.WifiTransferViewHost mView;


    /**
     * Created on the first broadcast run and reused by later runs.
     */
    private DatagramSocket hostSocket;


    private final String baseuri = "http://track.vendor.example/Manual/Find?p=WiFi&l=";

    private String      EN                          = "en";
    private String      ZH                          = "zh";
    private String      FT                          = "ft";


    @Override
    public void stopServer() {
        // Unlike StopWifiTransfer, this does not touch the view or dialog.
        WebService.stopWebService(mActivity);
        stopWifiTransferServer();
    }

    private WifiReceiver wifiReceiver   = null;

    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWifi();
        }
    }

    /**
     * A fresh receiver is made only after unregisterReceiver has cleared the old one, so the same
     * instance is not registered twice through this path.
     */
    private void registerWifiReceiver() {
        if (wifiReceiver == null) {
            wifiReceiver = new WifiReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(AP_ACTION);
        Util.registerReceiver(mActivity, wifiReceiver, filter);
    }


    @Override
    public void unregisterReceiver() {
        // Clearing the field makes a second call a no-op instead of unregistering an already
        // removed receiver.
        if (mActivity != null  && wifiReceiver != null) {
            mActivity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    @Override
    public void updateWifi() {
        // The dialog is built before any return, so the no-IP branch always has one to show.
        if (tipDialog == null)
            initDialog();

        if (!AcquirePermissionsHelper.hasFilePermission()) {
            Log.d(TAG, "当前无文件读写权限, WiFi传歌server 不启用");
            return;
        }


        // A null IP means there is no usable network; while Wi-Fi is on but has no address yet,
        // the posted runnable retries every second until one appears or onDesTory removes it.
        String ip_str = FileOperations.getLocalIp(mActivity);
        if (ip_str == null) {
            StopWifiTransfer();
            // With Wi-Fi off, no retry is scheduled; the receiver calls updateWifi again when
            // connectivity changes.
            if (WifiIpHelper.getInstance(mActivity).isWifiEnabled()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateWifi();
                    }
                }, 1 * 1000);
            }
        } else {
            startWifiTransfer(ip_str);
        }
    }



    private void StopWifiTransfer() {

        stopWifiTransferServer();
        WebService.stopWebService(mActivity);

        mView.hideServerLoading();
        mView.showWifiStatus(tipDialog);

    }


    private void startWifiTransfer(String ip) {
        // Repeated calls from the receiver do not start a second broadcaster, because
        // startWifiTransferServer returns while the current loop is live.
        startWifiTransferServer();
        WebService.startWebService(mActivity);
        String addr_fmt = mActivity.getResources().getString(R.string.str_wifi_transmission_to_input_the_following_address_in_browser);
        mView.showUrl(String.format(addr_fmt, ip));

        mView.showWifiInfo(tipDialog);

    }

    private void startSocketWaiting() {

    }

    private Handler getHandler() {
        // Precondition: the activity passed to getView must be a WifiTransferActivity, otherwise
        // this cast throws.
        WifiTransferActivity activity = ((WifiTransferActivity)mActivity);
        return activity.getHandler();
    }

    private String getInetIp(String ip) {


        String []array = ip.split("\\.");
        if (array.length >= 4) {
            return array[0]+"."+array[1]+"."+array[2]+".255";
        }
        return "255.255.255.255";
    }

    private void  startWifiTransferServer() {
        if ( serverDisposable != null && !serverDisposable.isDisposed()) {
            return;
        }
        // Broadcasts the device name on every Wi-Fi subnet once a second until disposed
        serverDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> emitter) throws Exception {

                // The payload is built once per run, e.g. {"deviceName":"…","version":"1.2"} as
                // UTF-8 bytes, and the same bytes are sent on every iteration.
                Map<String, Object> map = new HashMap<>();
                map.put("deviceName", Util.getDeviceName(mActivity));
                map.put("version", "1.2");
                byte[] sendLine = (new JSONObject(map)).toString().getBytes(Charset.forName("UTF-8"));

                if (hostSocket == null) {
                    hostSocket = new DatagramSocket();
                    // A two-second socket timeout and address reuse are set once, when the socket
                    // is created.
                    hostSocket.setSoTimeout(2000);
                    hostSocket.setReuseAddress(true);
                }


                // The interface list is read once, so addresses that appear after the loop starts
                // are not broadcast to until the loop is restarted.
                List<String> listIp = getWifiIpAddress();

                do {

                    for (int index = 0; index < listIp.size(); ++ index) {
                        String currentIp = listIp.get(index);
                        if (!TextUtils.isEmpty(currentIp)) {
                            InetAddress server = InetAddress.getByName( getInetIp(currentIp) );

                            // Each packet goes to the subnet broadcast address on the fixed UDP
                            // port 4399.
                            DatagramPacket sendPacket = new DatagramPacket(sendLine, sendLine.length, server, 4399);

                            // An exception from send leaves subscribe; Observable.create passes it
                            // to the error consumer, which logs it and ends the loop.
                            hostSocket.send(sendPacket);

                        }
                    }
                    try {
                        // Sets the one-second pace; an interrupt is only logged, and the loop
                        // condition below decides whether to continue.
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                } while(serverDisposable != null && !serverDisposable.isDisposed());

            }

        }).subscribeOn(Schedulers.io())
                .subscribe(o -> { }, throwable -> Log.d(TAG, "wifi transfer broadcast stopped", throwable));


    }

    public void stopWifiTransferServer() {
        // Disposing and nulling the shared field makes the loop's while condition false, so it
        // exits after its current sleep.
        if (serverDisposable != null && !serverDisposable.isDisposed()) {
            serverDisposable.dispose();
            serverDisposable =null;
        }
    }

    /**
     * Collects non-loopback IPv4 addresses of interfaces whose display name contains wlan, ap or
     * p2p; any exception is logged and the addresses found so far are returned, possibly an empty
     * list.
     */
    public List<String> getWifiIpAddress() {

        List<String> listIp =new ArrayList<>();

        try {
            Enumeration<NetworkInterface> interfaces=NetworkInterface. getNetworkInterfaces();

            while(interfaces.hasMoreElements()) {
                NetworkInterface networkInterface =interfaces.nextElement();

                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();

                while(addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        String name = networkInterface.getDisplayName();
                        if (name.contains("wlan") || name.contains("ap") || name.contains("p2p")) {
                            listIp.add(address.getHostAddress().toString());
                        }
                    }
                }

            }

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return listIp;
    }


    private void createHotpots() {
        Intent intent = new Intent();
        // One vendor's model string gets its own hotspot settings action; every other device opens
        // the generic tether settings screen by component name.
        if (Build.MODEL.contains("OPPO")) {    //如果是OPPO手机
            intent.setAction("android.settings.OPPO_WIFI_AP_SETTINGS");
        } else { //通用
            intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$TetherSettingsActivity"));
        }

        // A missing settings screen shows a toast instead of crashing.
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.d(TAG, Build.MODEL+" open wifi ap setting failed...");
            ToastTool.showToast(mActivity, mActivity.getString(R.string.open_wifi_ap_setting_failed));
        }
    }

    /**
     * Builds the dialog only once: the first button opens Wi-Fi settings, the third opens hotspot
     * settings, and the second button or the back key dismisses it and finishes the activity.
     */
    public void initDialog() {
        if (tipDialog != null)
            return;
        tipDialog = new CommonDialog(mActivity, R.style.custom_dialog_lightstyle, 92);


        tipDialog.inflateContent(R.layout.dialog_connectted_wifi);

        // Touches outside do not close the dialog, so leaving goes only through its buttons or
        // back.
        tipDialog.setCanceledOnTouchOutside(false);

        tipDialog.titleView.setText(R.string.str_title_wifi_connect);
        View customer = tipDialog.getCustomView();
        TextView content = (TextView)customer.findViewById(R.id.dialog_text);
        content.setText(R.string.not_connect_wifi);
        tipDialog.firstText.setText(R.string.connect_wifi);
        tipDialog.thirdText.setText(R.string.cancel_wifi);


        tipDialog.thirdText.setOnClickListener(v -> {
            createHotpots();
        });
        tipDialog.firstText.setOnClickListener(v -> {
            Intent intent = new Intent(WIFISETTINGS);

            try {
                mActivity.startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, Build.MODEL+" open wifi setting failed...");
                ToastTool.showToast(mActivity, mActivity.getString(R.string.open_wifi_ap_setting_failed));
            }
        });
        tipDialog.secondText.setOnClickListener(v -> {
            tipDialog.dismiss();
            mActivity.finish();
        });

        tipDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                tipDialog.dismiss();
                mActivity.finish();
                return true;
            }
            return false;
        });

    }

    /**
     * Appends a language code to the fixed base address: explicit app languages map directly, e.g.
     * Chinese_Traditional gives ft; with Default, the system locale's display name decides, and
     * anything not matched stays en.
     */
    private String getWifitranferUri()
    {
        String language = EN;

        String needlang = LanguageTool.getInstance().getAppLanguage();
        Locale currentLocale = null;

        if (needlang.equals("Default")) {
            // Configuration.getLocales exists only from API 24, so older versions read the single
            // locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentLocale =  mActivity.getResources().getConfiguration().
                        getLocales().get(0);
            }
            else {
                currentLocale = mActivity.getResources().getConfiguration().locale;
            }

            String currentLanguage = currentLocale.getDisplayName();
            if (currentLanguage.contains("简体") || currentLanguage.contains("中国")) {
                language = ZH;
            } else if (currentLanguage.contains("繁體") || currentLocale.toString().equals("zh_TW") || currentLanguage.contains("台灣")) {
                language = FT;
            }

        }else {
            if (needlang.equals("Chinese_Simplified")) {
                language = ZH;
            } else if (needlang.equals("Chinese_Traditional")) {
                language = FT;
            }
        }


        String uriStr;

        uriStr = baseuri+ (language);
        return uriStr;
    }


    @Override
    public void startWifiTransferWebsite() {


        Uri uri = Uri.parse(getWifitranferUri());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without an app that can handle the view intent, a toast appears instead of a crash.
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(mActivity, R.string.browser_not_exit);
        }
    }


    @Override
    public void getView(WifiTransferView.WifiTransferViewHost mView, Activity mActivity) {
        this.mView = mView;
        this.mActivity = mActivity;

        registerWifiReceiver();
        updateWifi();

    }

    @Override
    public BatchModeTool getBatchModeControl(){
        return null;
    }
    @Override
    public void onDestroy() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void updateDatas() {

    }


    @Override
    public void onDesTory() {
        // Removing all handler callbacks first stops a pending one-second retry from restarting
        // the servers after they are stopped.
        getHandler().removeCallbacksAndMessages(null);
        StopWifiTransfer();
        unregisterReceiver();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickOptionButton(View view, int btnId) {

    }

    /**
     * Same flow as updateWifi minus the file permission check; the posted retry calls updateWifi,
     * so later attempts do apply that check.
     */
    @Override
    public void updateWifiWithoutFilePermission() {
        if (tipDialog == null)
            initDialog();

        String ip_str = FileOperations.getLocalIp(mActivity);
        if (ip_str == null) {
            StopWifiTransfer();
            if (WifiIpHelper.getInstance(mActivity).isWifiEnabled()) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateWifi();
                    }
                }, 1 * 1000);
            }
        } else {
            startWifiTransfer(ip_str);
        }
    }
}
