package com.zalvira.music.helpers;

import android.content.Context;

import app.event.PluginMenuItem;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and saves the order of the play screen's plugin menu through the ContentProvider.
 */
public class PluginHelper {
    private static PluginHelper mInstance;
    private final Context mContext;

    private PluginHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PluginHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PluginHelper(context);
        }
        return mInstance;
    }

    public void getPluginMenuList(IContentProviderRealize.MenuListCallback callback) {
        ContentProvider.getInstance().getPluginMenuList(callback);
    }

    public void savePluginMenuListForPluginList(List<PluginMenuItem> items) {
        List<String> keys = new ArrayList<>();
        for (PluginMenuItem item : items) {
            keys.add(item.key);
        }
        ContentProvider.getInstance().savePluginMenuList(keys);
    }
}
