/*
 * A one-shot listener that, on the first list change with a non-null list, plays the audio for the
 * stored file position through playWhileReady() and then unregisters itself.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

class PlayWhileReadyListener extends MediaListOnChangeListener {
    final  OneDrive2MediaExplorer explorer;
    final int position;
    
    public PlayWhileReadyListener(OneDrive2MediaExplorer explorer, int n) {
        this.explorer = explorer;
        this.position = n;
    }
    
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        if (mediaList == null) {
            return;
        }
        this.explorer.playWhileReady(mediaList, position);
        // Removal keeps later reloads of the same list from starting playback again.
        mediaList.removeOnChangedListener(this);
    }
}
