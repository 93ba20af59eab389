/*
 * Reads and changes the music stream's volume and mute state through AudioManager, using one
 * static Context that callers assign to mContext before calling anything. The volume readers
 * return -1 while that Context is null. The mute state is read from a global setting, but setMute
 * applies it by muting the stream directly. The reported maximum is capped by a system setting,
 * while setVolume clamps only to the stream's own maximum.
 */
package com.zalvira.music.roon.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;

public class VolumeUtils {
    private static final String TAG = "VolumeUtils";

    /**
     * Last state passed to setMute, kept only to forward to setStreamMute.
     */
    private static boolean isMute;

    /**
     * Shared by every method here; getCurrentMuteState, setMute and setVolume dereference it with
     * no null check, so it must be set first.
     */
    public static Context mContext;

    public static AudioManager getAudioManager(Context  mContext)
    {
        return (AudioManager)mContext.getSystemService("audio");
    }
    private static Context getContext()
    {
        return mContext;
    }

    public static int getCurrentMuteState()
    {
        String dataLocationRfid;
        ContentResolver mContentResolver = mContext.getContentResolver();
        dataLocationRfid = Settings.Global.getString(mContentResolver,"roon_mute");
        // Only the exact value "enable" counts as muted; a missing setting (null) or any other
        // text yields 0.
        if("enable".equals(dataLocationRfid))
        {
            return 1;
        }
        return 0;
    }

    public static int getCurrentVolume()
    {
        Log.d(TAG,"getCurrentVolume:getContext() : "+getContext());

        if(getContext()==null)
        {
            return -1;
        }

        AudioManager audioManger = getAudioManager(getContext());
        int cur = audioManger.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG,"getCurrentVolume:cur:"+cur);
        return  cur;
    }

    public static int getMaxVolume()
    {
        Log.d(TAG,"getMaxVolume:getContext(): " + getContext());
        if(getContext()==null)
        {
            return -1;
        }
        AudioManager audioManger = getAudioManager(getContext());
        int max = audioManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Defaults to 100 when the setting is absent, so the stream maximum wins unless it exceeds
        // 100; e.g. a stream max of 15 with setting 10 reports 10.
        int systemmaxVolum = Settings.System.getInt(mContext.getContentResolver(), "max_volume_value", 100);
        int maxVolume = Math.min(max, systemmaxVolum);
        Log.d(TAG,"getMaxVolume:max: max: " + max +",systemmaxVolum: " + systemmaxVolum);
        return maxVolume;
    }

    public static int getMinVolume()
    {
        return 0;
    }

    public static int setMute(int nMuteState)
    {
        String dataLocationRfid;

        ContentResolver mContentResolver = mContext.getContentResolver();
        dataLocationRfid = Settings.Global.getString(mContentResolver,"roon_mute");
        // Any nonzero argument mutes; only 0 unmutes.
        if(nMuteState == 0)
        {
            isMute = false;
        }
        else
        {
            isMute = true;
        }

        AudioManager audioManger = getAudioManager(mContext);
        audioManger.setStreamMute(AudioManager.STREAM_MUSIC,isMute);

        return 0;
    }

    public static int setVolume(int nVolumeValue)
    {
        // Each change shows the system volume UI and plays the feedback sound.
        int nflags = AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND;
        AudioManager audioManger = getAudioManager(getContext());
        int max = audioManger.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int cur = nVolumeValue;
        // Clamps to 0..stream max, not to the possibly lower getMaxVolume value; e.g. -3 becomes
        // 0, and 20 with a max of 15 becomes 15, which is returned.
        if(cur < 0) cur = 0;
        else if(cur > max) cur = max;
        audioManger.setStreamVolume(AudioManager.STREAM_MUSIC,cur,nflags);
        return cur;
    }
}
