/*
 * Implements MediaList.OnChangedListener with empty bodies, ignoring change start, change
 * completion and error notifications entirely.
 */
package com.zalvira.music.helpers;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;

public class MediaListOnChangeListener implements MediaList.OnChangedListener {
    @Override
    public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

    }

    @Override
    public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
