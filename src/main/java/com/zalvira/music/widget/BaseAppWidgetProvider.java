package com.zalvira.music.widget;

import android.appwidget.AppWidgetProvider;
import android.graphics.Bitmap;

/**
 * The home-screen widgets (MusicWidgetProvider2, MusicWidgetProvider3): each takes the cover
 * bitmap for its widget ids.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    public abstract void updateBitmap(int[] appWidgetIds, Bitmap bitmap);
}
