/*
 * Home screen widget provider whose lifecycle callbacks call their superclass and redraw the
 * widget through MusicWidgetHelper for the currently playing audio. Every received broadcast goes
 * first to the superclass and then to MusicWidgetHelper.handleAction.
 */
package com.zalvira.music.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.player.PlayerManager;

public class MusicWidgetProvider3 extends BaseAppWidgetProvider {
    public static final String WIDGET_NAME = "app_widget3";
    public static MusicWidgetProvider3 instance;

    /**
     * Creates one shared instance lazily; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized MusicWidgetProvider3 getInstance() {
        if (instance == null){
            instance = new MusicWidgetProvider3();
        }
        return instance;
    }

    @Override
    public void updateBitmap(int[] appWidgetIds, Bitmap bitmap) {
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // On first enable the refresh is guarded by a null check and a catch-all, so a failing
        // player lookup is logged and the callback still returns normally.
        try {
            if ( PlayerManager.getInstance() != null ) {
                MusicWidgetHelper.refreshWidgetForAudio(context, PlayerManager.getInstance().currentPlayingAudio());
            }
        } catch (Throwable throwable) {
            HibyMusicSdk.printStackTrace(throwable);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        MusicWidgetHelper.handleAction(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each update redraws the widget for whatever audio the player reports as currently
        // playing.
        MusicWidgetHelper.refreshWidgetForAudio(context,PlayerManager.getInstance().currentPlayingAudio());
    }


}
