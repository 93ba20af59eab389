/*
 * Contract for saving extra AudioInfo data per playlist under a returned key, restoring or
 * deleting it by that key, and deleting all entries of a playlist.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

/**
 * 持久化AudioInfo附加数据信息.<br>
 */
public interface ItemExtraPersistence {
    static final int EXTRA_PERSIS_TYPE_DATABASE = 1;

    int type();

    // 保存数据，返回key
    String save(String playlistName, AudioInfo info);

    // 恢复数据
    AudioInfo restore(String key);

    void delete(String key);

    void deleteAll(String playlistName);

    // 是否支持某种AudioInfo
    int[] supportType();

    boolean init();
}
