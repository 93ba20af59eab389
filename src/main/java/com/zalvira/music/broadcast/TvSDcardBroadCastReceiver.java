/*
 * On a media scanner start or an eject broadcast, waits 500 ms on a background Timer thread and
 * then asks the shared ScanMusicDialogTool to check whether a music scan can be enabled. Other
 * actions are only logged.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvira.music.tools.ScanMusicDialogTool;

import java.util.Timer;
import java.util.TimerTask;

//TV的广播
public class TvSDcardBroadCastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, final Intent intent) {
        final ScanMusicDialogTool scanMusicDialogTool = ScanMusicDialogTool.getInstance();
        String action = null;
        // A new Timer is made on every broadcast, including those that schedule nothing.
        Timer timer = new Timer();
        action = intent.getAction();

        System.out.println("TvSDcardBroadCastReceiver+action: "+action);

        // SD卡开始扫描和是SD卡移除都认为SDCard中文件发生变化
        if(Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action))
        {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scanMusicDialogTool.checkEnableScan(true);
                }
            }, 500);
        }
    }
}
