/*
 * One-shot MediaList listener that plays a track. On the first change it unregisters itself, asks
 * the presenter's explorer for the audio list of the folder row in mTrackFileIndex, and plays the
 * entry at the stored position. mTrackFileIndex must already point at the track file.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

class OneDrive2PlayTrackListener extends MediaListOnChangeListener {
    final OneDrive2ActivityPresenter presenter;
    final int position;


    public OneDrive2PlayTrackListener(OneDrive2ActivityPresenter presenter, int position) {
    this.presenter = presenter;
    this.position = position;
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        mediaList.removeOnChangedListener(this);
        MediaList audioListInPosition = presenter.mExplorer.audioListInPosition(presenter.mTrackFileIndex);
        presenter.mExplorer.playTrack(audioListInPosition, position);
    }

    @Override
    public void onError(Throwable e) {
    }

}
