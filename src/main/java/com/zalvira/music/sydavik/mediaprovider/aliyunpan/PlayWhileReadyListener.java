/*
 * A listener that fires on a media list's change: it plays the track for the stored file position
 * through the explorer's playWhileReady and then unregisters itself. A null list is ignored and
 * leaves the listener registered.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

class PlayWhileReadyListener extends MediaListOnChangeListener {
    final AliyunpanMediaExplorer explorer;
    final int position;

    public PlayWhileReadyListener(AliyunpanMediaExplorer explorer, int position) {
        this.explorer = explorer;
        this.position = position;
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        if (list == null) return;
        explorer.playWhileReady(list, position);
        list.removeOnChangedListener(PlayWhileReadyListener.this);
    }

}
