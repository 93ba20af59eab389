/*
 * Exposes the content provider's scan controls (state, enable, start, cancel) as static calls that
 * return a number or a string. Each method passes an anonymous listener that writes its outcome
 * into a one-element array, then returns whatever the array holds once the provider call returns.
 * If no callback has run by then, the array's default comes back: 0 for the int methods and null
 * for setScanMusic.
 */
package com.zalvira.music.smartlink.service;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.event.ScanEvent;
import com.zalvira.music.sydavik.medialist.MediaList;

import org.greenrobot.eventbus.EventBus;

public class ScanCtrlService {
    /**
     * Returns the scanned count, or -1 on timeout or error. A reported count of 0 falls back to
     * the size of the "1#1@[01]" song list, or to 0 when that list cannot be resolved.
     */
    public static int getScanState() {
       final int[] tem = {0};   //  返回扫描数量，-1 表示超时或出错
        ContentProvider.getInstance().getScanFile().get_scan_state(new IScanFile.ScanStateListener() {
            @Override
            public void TimeOut() {
                tem[0] = -1;  //  超时
            }

            @Override
            public void onScanState(String path, int count, boolean error, boolean scanning, int current, int total) {

                if(error){
                    tem[0] = -1;
                }else {

                    if(count == 0){
                        MediaList temList = BaseService.checkTelroTraSonglist("1#1@[01]");
                        tem[0] = temList != null ? temList.size() : 0;
                    }else {
                        tem[0] = count;
                    }
                }
            }
        });
        return tem[0];
    }

    /**
     * Returns a single backslash when scanning ends up enabled, and an empty string when it is
     * disabled or the request times out.
     */
    public static String setScanMusic(boolean enable) {

        final String[] tem = new String[1];

        ContentProvider.getInstance().getScanFile().checkScanEnable(enable, new IScanFile.ScanEnableListener() {
            @Override
            public void onDisable() {
                tem[0] = "";  //  关闭扫描
            }

            @Override
            public void onEnable() {
                tem[0] = "\\";  //  打开扫描
            }

            @Override
            public void onTimeOut() {
                tem[0] = "";  //  超时
            }
        }, true);
        return tem[0];
    }

    /**
     * Clears the cached "1#1@[01]" list before starting the scan, so later reads rebuild it rather
     * than reuse old entries. The ScanEvent is posted as sticky, so subscribers that register
     * afterwards still receive it. Returns 0 when the start is ready and 1 on failure or timeout.
     */
    public static int startScanMusic(String path) { //  path  暂时 没用。

        final int[] tem =  new int[1];

        // 打开扫描后，清理缓冲区数据。

        BaseService.removeCache("1#1@[01]");

        // 发送刷新界面通知

        EventBus.getDefault().postSticky(new ScanEvent(0,0));

        ContentProvider.getInstance().getScanFile().scan_start(new IScanFile.ScanStartListener() {
            @Override
            public void onStartFail() {
                tem[0] = 1; //  开始失败
            }

            @Override
            public void onStartReady() {
                tem[0] = 0;
            }

            @Override
            public void onTimeOut() {
                tem[0] = 1;
            }
        }, false);
        return tem[0];
    }

    /**
     * Returns 0 when the cancel completes and 1 when it fails or times out.
     */
    public static int stopScanMusic(String path) { //      path  暂时 没用。
        final int[] tem = new int[1];

        ContentProvider.getInstance().getScanFile().scan_cancel(new IScanFile.ScanCancelListener() {
            @Override
            public void onCancelFail() {
                tem[0] = 1; // 取消失败
            }

            @Override
            public void onCancelComplete() {
                tem[0] = 0;
            }

            @Override
            public void onTimeout() {
                tem[0] = 1;
            }
        });
        return tem[0];
    }
}
