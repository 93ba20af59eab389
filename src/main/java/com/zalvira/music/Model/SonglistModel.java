/*
 * Holds one shared selection state for playlists: whether all playlists or a single one is shown,
 * and which index is selected. getAllPlaylistPersist fetches the persisted playlists from
 * ContentProvider and caches them before passing the result on. getCurrentSelectedPlaylist later
 * reads that cached list at the stored index.
 */
package com.zalvira.music.Model;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.MultiPlaylistImpl;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.List;

public class SonglistModel {
    private static SonglistModel mInstance = null;
    /**
     * Starts at 0, which matches neither state constant, so checkIsShowSongListSingle returns
     * false until a setter runs.
     */
    private int mDataShowState = 0;
    public int DATASTATE_SONGLIST_ALL = 1;
    public int DATASTATE_SONGLIST_SINGLE = 2;
    private int mSelectedPosition = -1;
    private List<Playlist> mList_AllPlaylistPersist;
    /**
     * Creates the shared instance lazily on the first call.
     */
    public static SonglistModel getInstance(){
        if(mInstance == null){
            mInstance = new SonglistModel();
        }
        return mInstance;
    }
    public void setShowSonglistAll(){
        mDataShowState = DATASTATE_SONGLIST_ALL;
        mSelectedPosition = -1;
    }
    public void setShowSonglistSingle(int position){
        mDataShowState = DATASTATE_SONGLIST_SINGLE;
        mSelectedPosition = position;
    }

    public boolean checkIsShowSongListSingle(){
        return mDataShowState == DATASTATE_SONGLIST_SINGLE;
    }
    public Playlist getCurrentSelectedPlaylist(){
        if(mDataShowState != DATASTATE_SONGLIST_SINGLE){
            return null;
        }
        // Reads the list cached by the most recent getAllPlaylistPersist callback, at the position
        // passed to setShowSonglistSingle.
        return mList_AllPlaylistPersist.get(mSelectedPosition);
    }

    public int getCurrentSelectedPosition(){
        return mSelectedPosition;
    }

    public void getAllPlaylistPersist(IContentProviderRealize.MultiPlaylistCallback callback){
        ContentProvider.getInstance().getAllPlaylistPersist(new IContentProviderRealize.MultiPlaylistCallback() {
            @Override
            public void callback(MultiPlaylistImpl result) {
                // The list is cached before the caller's callback is forwarded, so that callback
                // can already select by position.
                mList_AllPlaylistPersist = result.loadAllFromCache();
                callback.callback(result);
            }
        });
    }
}
