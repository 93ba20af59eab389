/*
 * Drives a home-screen music widget so it shows the currently playing track. When the widget is
 * enabled or the system requests an update, it asks the player manager for the current audio and
 * hands it to the widget helper. Every broadcast it receives is also passed to the helper's action
 * handler after the base class has handled it. A single shared instance is created lazily on first
 * request.
 */
package com.zalvira.music.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.player.PlayerManager;

public class MusicWidgetProvider2 extends BaseAppWidgetProvider {
	public static final String WIDGET_NAME = "app_widget2";

	public static MusicWidgetProvider2 instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static MusicWidgetProvider2 getInstance() {
		if (null == instance) {
			instance = new MusicWidgetProvider2();
		}
		return instance;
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
		try {
			// If no player manager exists yet, the widget is left as is; any throwable from the
			// refresh is printed instead of crashing the receiver.
			if(PlayerManager.getInstance()==null){
				return;
			}
			MusicWidgetHelper.refreshWidgetForAudio(context,PlayerManager.getInstance().currentPlayingAudio());
		} catch (Throwable t) {
			HibyMusicSdk.printStackTrace(t);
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
		// The refresh gets only the current audio, not the ids, so all instances of this widget
		// are refreshed the same way.
		MusicWidgetHelper.refreshWidgetForAudio(context,PlayerManager.getInstance().currentPlayingAudio());
	}

	@Override
	public void updateBitmap(int[] appWidgetIds,Bitmap bitmap) {

	}
}
