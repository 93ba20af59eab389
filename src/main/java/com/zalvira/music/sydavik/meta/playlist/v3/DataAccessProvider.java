/*
 * Defines the item-level reads and writes a persistence policy exposes. Each operation is keyed by
 * the playlist's uri string. Writes come in single-item, list, positional and removal forms. Reads
 * return a size, a lookup by string key, a position or a range of items.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

public interface DataAccessProvider {
    boolean add(String uri, AudioInfo audioInfo);

    int addAll(String uri, List<AudioInfo> audioInfos);

    int addPlayCount(int mode, String currentPlaylist, AudioInfo audioInfo);

    /**
     * Used for performance, example, for sqlite database transcation.
     */
    void beginBatchUpdate(String uri);

    void clear(String uri);

    /**
     * The "beginBatchUpdate" and "endBatchUpdate" must be correctly used to update db or fs.
     */
    void endBatchUpdate(String uri);

    /**
     * Implementations may throw UnsupportedOperationException when they cannot look items up by a
     * string key.
     */
    AudioInfo find(String uri, String audioInfo) throws UnsupportedOperationException;

    boolean insert(String uri, AudioInfo audioInfo, int position);

    int insertAll(String uri, List<AudioInfo> audioInfos, int position);

    int insertOrMoveAll(String uri, List<AudioInfo> audioInfos, int position);

    AudioInfo load(String uri, int index);

    List<AudioInfo> loadToList(String uri, int start, int end);

    boolean move(String uri, int fromPosition, int toPosition);

    void pauseGetItems(String uri);

    void resumeGetItems(String uri);

    boolean playIndex(String uri, AudioInfo audioInfo, int index, int reasonable);

    long position(String uri, String audioInfo) throws UnsupportedOperationException;

    int realSize(String uri);

    boolean remove(String uri, int position);

    boolean remove(String uri, String audioInfo);

    boolean removeAll(String uri, int[] integers);

    /**
     * Lets a caller report a playlist's size and loaded range; implementations may ignore it.
     */
    void setPlaylistSize(String uri, boolean completed, int override, int start, int end);

    void setRealSize(String uri, int size);

    int size(String uri);
}
