/*
 * Handles a broadcast by shutting the app down in order: it first sends the
 * "com.zalvira.change_work_mode" broadcast when pure music mode is on and the product check
 * passes, then disconnects the smart link controller if one is linked, and then calls exitApp. The
 * two steps before exitApp let other parts of the system leave pure music mode and the remote
 * connection before the app exits.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

public class UserSwitchReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("gqz","**** onReceive exitApp");
        // Two different Util classes are used: the first tests the mode for this context, the
        // second tests the product.
        if (Util.isPureMusicMode(context) && com.zalvira.music.sydavik.utils.Util.checkAppIsProductPRO()) {
            context.sendBroadcast(new Intent("com.zalvira.change_work_mode"));
            Log.e("gqz","**** Quit pure music to Android ");
        }
        if (ContentProvider.checkIsSmartLinking()) {
            ControllerModelImpl.getInstance().disconnect();
        }
        SydaVikApplication.exitApp();
    }
}
