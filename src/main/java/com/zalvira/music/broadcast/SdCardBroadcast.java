/*
 * Turns external storage media broadcasts into a single yes-or-no callback to a registered
 * listener. Mounted reports false; unmounted, bad removal and removed report true; scanner started
 * or finished and eject are only logged. The listener must be set before any of the reporting
 * actions arrive, since it is called without a check.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//Sd卡的广播
public class SdCardBroadcast extends BroadcastReceiver {
    public SdCardListener listener;
    public void setListener(SdCardListener listener){
        this.listener=listener;
    }

    /**
     * The flag is true when storage has become unavailable and false when it has been mounted.
     */
    public interface SdCardListener{
        public abstract void onStorageStateChanged(boolean isUnMounted);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("open sdcard ...");

        String action=intent.getAction();
        if(action.equals(Intent.ACTION_MEDIA_MOUNTED)){
            System.out.println("sd卡被插入，且已经挂载");
            listener.onStorageStateChanged(false);
        }
        else if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)){
            System.out.println("sd卡存在，但还没有挂载");
            listener.onStorageStateChanged(true);
        }
        else if(action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)){
            // Logged only; no callback is made while the media scanner runs.
            System.out.println("sd卡被插入，且已经挂载");
        }
        else if(action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)){
            System.out.println("sd 卡扫描完成");
        }
        else if(action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)){
            System.out.println("sd卡已经从sd卡插槽拔出，但是挂载点还没解除");
            listener.onStorageStateChanged(true);
        }
        else if(action.equals(Intent.ACTION_MEDIA_EJECT)){
            // Eject produces no callback here; the removed or bad removal broadcast that follows
            // reports the loss.
            System.out.println("已拔掉外部大容量储存设备发出的广播（比如SD卡，或移动硬盘）,");
        }
        else if(action.equals(Intent.ACTION_MEDIA_REMOVED)){
            System.out.println("SD卡移除");
            listener.onStorageStateChanged(true);
        }
    }
}
