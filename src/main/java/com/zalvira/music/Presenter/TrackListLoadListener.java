/*
 * One-shot listener: when the watched track list changes, it detaches itself and switches the
 * presenter to track mode (state 2). It records the clicked file's position as the current
 * track-file index and shows the list under the file's name. Errors are ignored.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;

class TrackListLoadListener extends MediaListOnChangeListener {
    public TrackListLoadListener(WebdavActivityPresenter presenter, MediaFile mediaFile, int position ) {
        this.presenter = presenter;
        this.mediaFile = mediaFile;
        this.position = position;
    }
    final WebdavActivityPresenter presenter;
    final MediaFile mediaFile;
    final int position;

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        mediaList.removeOnChangedListener(this);

        String fileName = mediaFile.name();

        presenter.currentState = 2;
        presenter.mTrackFileIndex = position;
        presenter.updateTrackList(mediaList, fileName);
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
