/*
 * A one-shot list listener that starts track playback. When the watched list changes, it detaches
 * itself, fetches the audio list at the presenter's stored track-file index and plays the entry at
 * the given position.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

class AliyunpanPlayListListener extends MediaListOnChangeListener {

    final AliyunpanActivityPresenter presenter;
    final int position;
    public AliyunpanPlayListListener(AliyunpanActivityPresenter aliyunpanActivityPresenter, int position) {
        super();
        this.presenter = aliyunpanActivityPresenter;
        this.position = position;
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        list.removeOnChangedListener(this);
        // This depends on mTrackFileIndex having been set, by onClickFile or
        // AliyunpanFileListListener, before the list reports a change.
        MediaList mediaList = presenter.mExplorer.audioListInPosition(presenter.mTrackFileIndex);
        presenter.mExplorer.playTrack(mediaList, position);
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
