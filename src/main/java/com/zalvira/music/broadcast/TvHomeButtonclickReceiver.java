package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//TV的Home键广播; BaseActivity only unregisters it, nothing registers it yet
public class TvHomeButtonclickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
