/*
 * Declares the song-option operations an implementer provides: removing an audio item from the
 * database or deleting its file with a result callback, a batch action, showing song info and
 * showing a playlist for items.
 */
package com.zalvira.music.ui.fragment;

import android.content.Context;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.tools.AudioOption;

import java.util.List;

public interface OptionInterface {


	public void RemoveFromDb(Context context, AudioItem audioItem, AudioOption.OnResultByDeleteDb onResultByDeleteDb );
	public void delteteFile(Context mContext, AudioItem audioItem, AudioOption.OnResultByDeleteDb onResultByDeleteDb );
    public void Batch();
	public void showSongInfo(Context context, AudioItem audioItem );
	public void showPlaylist(Context context, AudioOption.OnResult onResult, List<AudioItem> audioItem );

}
