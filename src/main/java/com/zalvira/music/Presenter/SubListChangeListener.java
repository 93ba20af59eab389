/*
 * Bridges a sub-list's load into the presenter's track view. On its first change notification it
 * detaches itself, and if the presenter's row at position is a MediaFile it puts the presenter
 * into state 2 showing subList, titled with that file's name. Errors refresh the list and show the
 * throwable's message.
 */
package com.zalvira.music.Presenter;

import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;

class SubListChangeListener extends MediaListOnChangeListener {
    final SmbActivityPresenter owner;
    final int position;
    final MediaList subList;

    public SubListChangeListener(SmbActivityPresenter smbActivityPresenter, int pos, MediaList subMediaList) {
        this.owner = smbActivityPresenter;
        this.position = pos;
        this.subList = subMediaList;
    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> list) {
        // Detaching first makes the switch happen only once, even if the sub-list reports again.
        list.removeOnChangedListener(this);
        if (owner.mMediaList.get(position) instanceof MediaFile){
            String fileName = ((MediaFile)owner.mMediaList.get(position)).name();
            owner.currentState = 2;
            owner.mMediaList = subList;
            owner.updateTrackList(owner.mMediaList, fileName);
        }
        owner.mView.refreshList();
    }

    @Override
    public void onError(Throwable t) {
        owner.mView.refreshList();
        owner.mView.showMessage(t.getMessage());
    }
}
