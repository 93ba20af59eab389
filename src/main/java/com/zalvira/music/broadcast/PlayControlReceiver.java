/*
 * Maps widget play-control commands to previous, next or play/pause on the PlayerManager
 * singleton.
 */
package com.zalvira.music.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.zalvira.music.sydavik.player.PlayerManager;

import java.io.File;

public class PlayControlReceiver extends BroadcastReceiver {
    public static final String ACTION_APPWIDGET_UPDATE = "hiby.appwidget.action.music.APPWIDGET_UPDATE";

    //widget-module package constants
    public static final String WIDGET_PACKAGE = "com.zalvira.widget";
    public static final String ACTION_PREV = "com.zalvira.widget.action.PREV";
    public static final String ACTION_PLAY_PAUSE = "com.zalvira.widget.action.PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.zalvira.widget.action.NEXT";

    public static final String hmingPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+".hming";
    public static final String hmacPath= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+".hmac";

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerManager player = PlayerManager.getInstance();
        if (player == null) {
            return;
        }

        // The command comes from the string extra named action, not the intent's own action, so
        // only that extra is checked; a missing or unknown command does nothing.
        String action = intent.getStringExtra("action");
        if (ACTION_PREV.equals(action)) {
            player.playPrevious();
        } else if (ACTION_NEXT.equals(action)) {
            player.playNext();
        } else if (ACTION_PLAY_PAUSE.equals(action)) {
            // A missing isPlay extra gives false before it reaches playOrPause.
            boolean isPlay = intent.getBooleanExtra("isPlay", false);
            player.playOrPause(isPlay);
        }
    }
}
