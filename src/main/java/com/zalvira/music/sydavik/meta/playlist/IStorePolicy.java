/*
 * Persistence strategy a playlist delegates to. It restores a playlist by name, saves the whole
 * list or single or batched items, renames, deletes a whole list or one item index, and reads a
 * timestamp. The begin, mark-successful and end methods bracket a transaction, and
 * hasTransactionSupport is there to check before using them, since each declares
 * UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

public interface IStorePolicy {

    IPlaylist restore(String name) throws UnsupportedOperationException;
    boolean save(IPlaylist playlist) throws UnsupportedOperationException;
    boolean saveItem(IPlaylist playlist, AudioItem item) throws UnsupportedOperationException;
    boolean saveItem(IPlaylist playlist, AudioInfo audioInfo) throws UnsupportedOperationException;
    boolean saveAudioInfoList(final IPlaylist playlist, final List<AudioInfo> audioInfoList)  throws UnsupportedOperationException;
    boolean saveAudioItemList(final IPlaylist playlist, final List<AudioItem> audioInfoList)  throws UnsupportedOperationException;
    boolean rename(IPlaylist oldPlaylist, String newName);
    boolean delete(IPlaylist playlist, int audioItemIndex);
    void delete(IPlaylist playlist);
    long timestamp(IPlaylist playlist);

    void beginTransaction() throws UnsupportedOperationException;
    void setTransactionSuccessful() throws UnsupportedOperationException;
    void endTransaction() throws UnsupportedOperationException;
    boolean hasTransactionSupport();
}
