/*
 * Reports a cook outcome; the shown callers pass 0 on success and -1 on failure.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

/**
 * AudioInfoCooker执行cook的返回结果
 *
 */
public interface HibyCookCallback {
    public void onResult(int ret, AudioInfo origin, CookedAudioInfo cooked);
}
