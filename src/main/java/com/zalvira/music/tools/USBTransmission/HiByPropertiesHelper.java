/*
 * Keeps the sort state of the artist and style audio lists as integers in shared preferences.
 * Every read and write goes through getInt and setInt, which hand off to the ShareprefenceTool
 * singleton. Reads return STATE_AUDIOLIST (1) when nothing has been stored yet.
 */
package com.zalvira.music.tools.USBTransmission;

import android.content.Context;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;

public class HiByPropertiesHelper {
	
	/**
	 * 1 and 2 are the only named states, but the setters store any int they are given without
	 * checking it.
	 */
	private static final int STATE_AUDIOLIST=1;
	private  static final int STATE_ALBUMLIST=2;
	
	public static int getArtistAudioSortState(Context context)
	{
		return getInt(context, "sp_key_artist_sort_state", STATE_AUDIOLIST);
	}

	public static void setArtistAudioSortState(Context context,int state)
	{
		setInt(context, "sp_key_artist_sort_state", state);
	}

	public static int getStyleAudioSortState(Context context)
	{
		return getInt(context, "sp_key_style_sort_state", STATE_AUDIOLIST);
	}
	
	public static void setStyleAudioSortState(Context context,int state)
	{
		setInt(context, "sp_key_style_sort_state", state);
	}


	public static int getInt(Context context, String key, int defaultValue)
	{
		return ShareprefenceTool.getInstance().getIntShareprefence(key, context,defaultValue);
	}
	
	public static void setInt(Context context, String key, int value)
	{
		ShareprefenceTool.getInstance().setIntSharedPreference(key, value, context);
	}

}
