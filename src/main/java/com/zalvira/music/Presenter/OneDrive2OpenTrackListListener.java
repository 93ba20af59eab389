/*
 * One-shot MediaList listener that switches the presenter into track mode. On the first change it
 * unregisters itself, sets currentState to 2, stores the file's row as mTrackFileIndex, and shows
 * the list titled with the file name.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;

class OneDrive2OpenTrackListListener extends MediaListOnChangeListener {
    final OneDrive2ActivityPresenter presenter;
    final MediaFile mediaFile;
    final int position;

    public OneDrive2OpenTrackListListener(OneDrive2ActivityPresenter presenter, MediaFile mediaFile, int position) {
        this.presenter = presenter;
        this.mediaFile = mediaFile;
        this.position = position;

    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        // Removed first so that later list changes cannot repeat the switch.
        mediaList.removeOnChangedListener(this);
        String name = mediaFile.name();
        presenter.currentState = 2;
        presenter.mTrackFileIndex = position;
        OneDrive2ActivityPresenter.callUpdateTrackList(presenter, mediaList, name);
    }

    @Override
    public void onError(Throwable e) {
    }

}
