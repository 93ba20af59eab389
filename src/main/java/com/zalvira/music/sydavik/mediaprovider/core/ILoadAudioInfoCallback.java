/*
 * Receives the start, the loaded MediaFileAudioInfo, or the failure of an audio info load.
 */
package com.zalvira.music.sydavik.mediaprovider.core;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;

public interface ILoadAudioInfoCallback {
    void onStart();

    void onCompleted(MediaFileAudioInfo audioinfo);

    void onError(Throwable e);
}
