/*
 * A one-shot list listener that switches the presenter into the track view. When the watched list
 * reports a change, it detaches itself, records the file's position and state, and shows the list
 * under the file's name.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;

class AliyunpanFileListListener  extends MediaListOnChangeListener {
    final AliyunpanActivityPresenter presenter;
    final MediaFile mediaFile;
    final int position;


    public AliyunpanFileListListener(AliyunpanActivityPresenter aliyunpanActivityPresenter, MediaFile m, int position) {
        super();
        this.presenter = aliyunpanActivityPresenter;
        this.mediaFile = m;
        this.position = position;
    }
    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        // The listener detaches first, so later changes to the same list do not reopen the track
        // view.
        list.removeOnChangedListener(this);
        String name =mediaFile.name();
        presenter.currentState = AliyunpanActivityPresenter.TRACKAUDIO_PLAY_STATE;
        // The stored index is what AliyunpanPlayListListener later uses to fetch this file's audio
        // list.
        presenter.mTrackFileIndex = position;
        presenter.updateTrackList(list, name);
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
