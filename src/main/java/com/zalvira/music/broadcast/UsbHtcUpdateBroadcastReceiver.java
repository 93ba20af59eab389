/*
 * Registered as a broadcast receiver but ignores every intent it gets, as its onReceive body is
 * empty.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//USB广播
public class UsbHtcUpdateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, final Intent intent) {
    }

}
