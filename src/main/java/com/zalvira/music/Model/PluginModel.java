/*
 * Describes a plugin tile by name, icon resource id and type key. The values are either passed in
 * directly or derived from the type key through createForType, which needs a Context to resolve
 * the name string.
 */
package com.zalvira.music.Model;

import android.content.Context;

import com.zalvira.music.R;

public class PluginModel {

    private String mPluginName;
    private int    mResourceId;
    private String mPluginType;

    public PluginModel(Context context, String pluginType) {
        mPluginType = pluginType;
        createForType(context,pluginType);
    }


    public PluginModel(String mPluginName, int mResourceId,String pluginType) {
        this.mPluginName = mPluginName;
        this.mResourceId = mResourceId;
        mPluginType = pluginType;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public void setPluginName(String pluginName) {
        mPluginName = pluginName;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public void setResourceId(int resourceId) {
        mResourceId = resourceId;
    }

    public String getPluginType() {
        return mPluginType;
    }

    public void setPluginType(String pluginType) {
        mPluginType = pluginType;
    }

    /**
     * Maps four type keys to an icon and a localized name. Example: "plugin_lyric" gives
     * ic_plugin_lyric_nor and the lyrics string. Any other key leaves both fields as they were, so
     * a fresh instance keeps a null name and id 0. A null key makes the string switch throw
     * NullPointerException. mPluginType is not changed here.
     */
    public void createForType(Context context,String pluginType){
        switch (pluginType){
            case "plugin_add":
                mResourceId = R.drawable.ic_plugin_add_nor;
                mPluginName  = context.getString(R.string.add);
                break;
            case "plugin_audio_info":
                mResourceId = R.drawable.ic_plugin_audio_info_nor;
                mPluginName  = context.getString(R.string.songinformation);
                break;
            case "plugin_audio_cover":
                mResourceId = R.drawable.ic_plugin_audio_cover_nor;
                mPluginName  = context.getString(R.string.audio_cover);
                break;
            case "plugin_lyric":
                mResourceId = R.drawable.ic_plugin_lyric_nor;
                mPluginName  = context.getString(R.string.lyrics);
                break;
        }
    }
}
