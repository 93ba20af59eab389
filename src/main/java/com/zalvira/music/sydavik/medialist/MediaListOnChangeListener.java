/*
 * An implementation of MediaList.OnChangedListener in which all three callbacks do nothing, so a
 * subclass can override only the callbacks it needs.
 */
package com.zalvira.music.sydavik.medialist;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

public class MediaListOnChangeListener implements MediaList.OnChangedListener {

    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> iMediaInfos) {

    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaAdapter) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
