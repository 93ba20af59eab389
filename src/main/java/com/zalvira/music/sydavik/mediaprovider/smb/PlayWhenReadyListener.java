/*
 * Waits for a media list to finish loading, then asks the SMB explorer to play the entry for a
 * stored file position and unregisters itself, so playback is triggered at most once per listener.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.utils.LogPlus;

class PlayWhenReadyListener extends MediaListOnChangeListener
{
    final SmbMediaExplorer explorer;
    final int position;

    public PlayWhenReadyListener(SmbMediaExplorer explorer, int position) {
        this.explorer = explorer;
        this.position = position;
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        LogPlus.e("###play..." + list);
        // A null list returns early and leaves the listener registered, so a later change can
        // still start playback.
        if (list == null) {
            return;
        }
        explorer.playWhileReady(list,position);
        list.removeOnChangedListener(this);
    }
}
