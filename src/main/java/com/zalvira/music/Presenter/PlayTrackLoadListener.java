/*
 * One-shot listener: when the watched media list reports a change, it detaches itself, takes the
 * audio list for the presenter's current track-file index from the explorer, and plays it from the
 * stored position. Errors are ignored.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

class PlayTrackLoadListener extends MediaListOnChangeListener {
    public PlayTrackLoadListener(WebdavActivityPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }
    final WebdavActivityPresenter presenter;
    final int position;

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
        mediaList.removeOnChangedListener(this);
        MediaList list = presenter.mExplorer.audioListInPosition(presenter.mTrackFileIndex);

        presenter.mExplorer.playTrack(list, position);
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
