/*
 * A menu entry for a plugin action: a key, a title and an icon resource. It is built either from
 * one of four known keys, with the title and icon taken from app resources, or from explicit
 * values.
 */
package app.event;

import android.content.Context;

import com.zalvira.music.R;

public class PluginMenuItem {
    public String key;
    public String title;
    public int iconRes;

    public PluginMenuItem(Context context, String str) {
        this.key = str;
        // Resolves the title and icon from the key right away; this needs a valid Context.
        resolveByKey(context, key);
    }

    public void resolveByKey(Context context, String str) {
        // Unmatched keys are silently ignored: title stays null and iconRes stays 0. A null key
        // throws NullPointerException, because a switch on a String dereferences it.
        switch (str) {
            case "plugin_add":
                iconRes = R.mipmap.plugin_add;
                title = context.getString(R.string.add_to_songlist);
                break;
            case "plugin_audio_info":
                iconRes = R.drawable.audio_info_nomal;
                title = context.getString(R.string.name_pluginAudioInfo);
                break;
            case "plugin_audio_cover":
                iconRes = R.mipmap.plugin_audio_cover;
                title = context.getString(R.string.name_pluginAudioCover);
                break;
            case "plugin_lyric":
                iconRes = R.mipmap.plugin_lyric;
                title = context.getString(R.string.name_pluginLyric);
                break;
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getKey() {
        return this.key;
    }

    public int getIcon() {
        return this.iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIcon(int icon) {
        this.iconRes = icon;
    }

    /**
     * The argument order is title, icon, then key, unlike the other constructor, where the key
     * comes first.
     */
    public PluginMenuItem(String str, int i, String str2) {
        this.title = str;
        this.iconRes = i;
        this.key = str2;
    }
}
