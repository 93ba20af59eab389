/*
 * Polls external-storage free space with a Handler built on the main thread and reports changes
 * through a local broadcast. onCreate starts a self-rescheduling Runnable, onStartCommand posts it
 * again, and onDestroy removes all of its pending posts. Each run calls sendRegistBroadcast, which
 * asks checkoutSdCardSize to compare the formatted free size with the value kept under "freeSize"
 * in the "configSize" preferences. stringTransformation decides whether the numbers differ and, if
 * they do, writes the new string back so that the next run compares against it. Bound clients get
 * MyBinder, which returns this service instance.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;
import android.util.Log;

import com.zalvira.music.service.HibyService;

import java.io.File;

/**
 * Checks free space on external storage every Time milliseconds. When the stored free size differs
 * from the new one, it sends the local broadcast "com.zalvira.music.sdCard.refresh" with
 * refreshFile=true.
 */
public class FileRefreshService extends HibyService {
    public static String TAG = "FileRefreshService";
    /**
     * Poll interval in milliseconds, 5 * 1000 = 5000, used for the first delay and for every
     * reschedule.
     */
    public final int Time = 5*1000;
    public class MyBinder extends Binder {
        public FileRefreshService getService(){
            return FileRefreshService.this;
        };
    }

    /**
     * Returns false unless the stored-size check passes and stringTransformation reports a change.
     */
    private boolean checkoutSdCardSize() {
        boolean refres = false;
        SharedPreferences sd_sharedPreferences = getApplicationContext().getSharedPreferences("configSize",
                Context.MODE_MULTI_PROCESS);
        // The stored value is a full formatted size such as "12.5 GB"; "" is the default when
        // nothing has been saved.
        String sd_oldzise = sd_sharedPreferences.getString("freeSize", "");
        if (sd_oldzise != "") {
            String sd_nezise = getSDAvailableSize();
            // Splitting on "GB" drops the unit, so "12.5 GB" gives "12.5 ", which is trimmed to
            // "12.5" below; a string such as "850 MB" contains no "GB" and stays whole.
            String oldfreeSize = sd_oldzise.toString().
                    split("GB")[0];
            String newfreeSize = sd_nezise.toString().
                    split("GB")[0];
            // The untrimmed new string is passed on so that the stored value keeps its unit.
            refres =  stringTransformation(oldfreeSize.trim(), newfreeSize.trim(), sd_nezise);
        }
        return refres;

    }

    private String getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are block size times available blocks; for example, 4096 × 1,000,000 =
        // 4,096,000,000 bytes, which Formatter turns into a localized readable string.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(getApplicationContext(), blockSize * availableBlocks);
    }

    private void sendRegistBroadcast() {
        // Catching Throwable keeps failures from escaping run(), so the runnable still reaches its
        // reschedule.
        try {
            boolean isFreeSize = checkoutSdCardSize();
            if (isFreeSize) {//如果自由空间发生变化
                Intent intent = new Intent();
                intent.putExtra("refreshFile", true);
                intent.setAction("com.zalvira.music.sdCard.refresh");
                // A local broadcast reaches only the receivers registered with
                // LocalBroadcastManager in this process.
                LocalBroadcastManager.getInstance(FileRefreshService.this)
                        .sendBroadcast(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }


    @Override
    public void onCreate() {
        startSendRefreshBroadcastRunnable();
    }

    @Override
    public void onDestroy() {
        stopSendRefreshBroadcastRunnable();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "tag -n   SD card file monitor service started successfully ");
        // Each start command adds one more delayed run of the runnable.
        handler.postDelayed(runnable,Time);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendRegistBroadcast();
            // Rescheduling from inside run() repeats the check every Time ms until removeCallbacks
            // clears it.
            handler.postDelayed(runnable, Time);
        }
    };
    public MyBinder myBinder = new MyBinder();
    /**
     * Parses both trimmed sizes and, on a nonzero difference, stores freeSize and returns true:
     * "12.5" against "12.4" leads to a write, and equal strings give false. If Double parsing
     * throws, it retries with Integer and then with Float; if all three throw, the result is false
     * and nothing is stored.
     */
    public boolean stringTransformation(String old, String news, String freeSize) {
        boolean refres = false;
        try {
            Double a = new Double(old);
            Double b = new Double(news);
            Double c = a - b;
            if (c != 0) {
                // commit writes synchronously, so the stored value is updated before the method
                // returns.
                getApplicationContext().getSharedPreferences("configSize", Context.MODE_MULTI_PROCESS).edit()
                        .putString("freeSize", freeSize).commit();
                refres = true;
            }
        } catch (Exception e) {
            try {
                int d = Integer.parseInt(old);
                int f = Integer.parseInt(news);
                int t = d - f;
                if (t != 0) {
                    getApplicationContext().getSharedPreferences("configSize", Context.MODE_MULTI_PROCESS).edit()
                            .putString("freeSize", freeSize).commit();
                    refres = true;
                }
            } catch (Exception e1) {
               try{
                   Float iii = Float.parseFloat(old);
                   Float yyy = Float.parseFloat(news);
                   Float uuu = iii - yyy;
                   if (uuu != 0) {
                       getApplicationContext().getSharedPreferences("configSize", Context.MODE_MULTI_PROCESS).edit()
                               .putString("freeSize", freeSize).commit();
                       refres = true;
                   }
               }catch (Exception e2){

               }
            }
        }
        return  refres;
    }

    /**
     * 开始发送广播
     */
    private void startSendRefreshBroadcastRunnable(){
        // Removing pending posts first keeps a repeated call from starting a second chain.
        handler.removeCallbacks(runnable);
        //5s之后自动发送刷新广播
        handler.postDelayed(runnable, Time);
    }


    /**
     * 停止发送广播
     */
    private void stopSendRefreshBroadcastRunnable(){
        handler.removeCallbacks(runnable);
    }

}
