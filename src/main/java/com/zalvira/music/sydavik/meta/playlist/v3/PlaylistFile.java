/*
 * Defines a named playlist stored under a persist type. Reading and writing go through separate
 * channel objects created from the file, and listeners can be registered for content changes. The
 * FLAG_ constants are single bits combined with OR when a file is opened.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.io.IOException;
import java.util.List;

public interface PlaylistFile {
    String name();

    int persistType();

    boolean rename(String newName);

    /**
     * Either channel factory may throw IOException; the snapshot subclass in PlaylistFileSystem
     * throws from createWriteChannel once it is read only.
     */
    IReadChannel createReadChannel() throws IOException;

    IWriteChannel createWriteChannel() throws IOException;

    void registerContentChangedCallback(ContentChangedCallback callback);

    void unregisterContentChangedCallback(ContentChangedCallback callback);

    /** 删除这个文件的数据 **/
    boolean delete();

    void close();

    /**
     * Bit 0 and bit 1 are independent, so both can be set; PlaylistFileSystem.open always adds
     * FLAG_COVER_EXIST_FILE for memory-backed files.
     */
    int FLAG_CREATE_IF_NOT_EXIST = (0b1<<0);
    int FLAG_COVER_EXIST_FILE = (0b1<<1);

    /** 实际的实现类需要实现的方法 **/
    public interface IReadChannel {
        int size();

        int getRealSize();

        AudioInfo read(int index);

        AudioInfo find(String uri) throws UnsupportedOperationException;

        long position(String uri) throws UnsupportedOperationException;

        void setRealSize(int realSize);

        void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack sizeChangeCallBack);

        void close();

        /**
         * Unlike PlayIndexCookImpl.playIndex, this variant takes only an index and a start
         * position.
         */
        boolean playIndex(int index, int startLocation);

        void invalidate();

        void pauseGetItems();
        void resumeGetItems();
    }

    public interface IWriteChannel {
        boolean add(AudioInfo audio);

        boolean insert(AudioInfo audio, int index);

        boolean move(int fromIndex, int topIndex);

        void clear();

        boolean remove(int index);

        boolean remove(String uri);

        boolean removeAll(int[] patternIds);

        int addAll(List<AudioInfo> list);

        int insertAll(List<AudioInfo> list, int pos);

        int addPlayCount(int playCount, AudioInfo audio);

        int insertOrMoveAll(List<AudioInfo> list,int curIndex);

        void flush();

        /**
         * Meant to be called as a pair around a group of write operations.
         */
        void beginBatchUpdate();

        void endBatchUpdate();

        void close();
    }
}
