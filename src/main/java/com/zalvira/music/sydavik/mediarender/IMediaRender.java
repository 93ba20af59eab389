/*
 * Contract for an audio output target: it plays a prepared audio item, optionally from a start
 * time with extra info, reports its output format, bit depth and sample rate, and is told when it
 * is moved out of or into use.
 */
package com.zalvira.music.sydavik.mediarender;

import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;

public interface IMediaRender {

    void render(CookedAudioInfo cooked);

    void render(CookedAudioInfo cooked, int fromTime, String extraInfo);

    int currentOutputFormat();

    int currentOutputBits();

    float currentOutputSampleRate();

    void onMoveToBackground();

    void onMoveToForeground();

}
