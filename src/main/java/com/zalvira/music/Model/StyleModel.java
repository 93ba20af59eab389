/*
 * Tracks whether all style playlists or one selected style playlist is shown, through a shared,
 * lazily created instance. Unlike SonglistModel, it resolves the selected Playlist when the
 * selection is made. It looks the playlist up in the list cached by the last getAllStylePlaylist
 * callback and keeps that object rather than an index.
 */
package com.zalvira.music.Model;

import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.contentprovider.MultiPlaylistImpl;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.ArrayList;
import java.util.List;

public class StyleModel {
    private static StyleModel mInstance = null;
    private int mDataShowState = 0;
    public int DATASTATE_STYLE_ALL = 1;
    public int DATASTATE_STYLE_SINGLE = 2;
    private Playlist mSelectedPlaylist;
    /**
     * Starts empty, so getPlaylist(int) returns null before any fetch instead of failing.
     */
    private List<Playlist> mList_AllPlaylist = new ArrayList<>();
    /**
     * The constructor is public, so callers can also create separate instances beside the shared
     * one; each new instance begins in the show-all state.
     */
    public StyleModel(){
        mDataShowState = DATASTATE_STYLE_ALL;
    }
    public static StyleModel getInstance(){
        if(mInstance == null){
            mInstance = new StyleModel();
        }
        return mInstance;
    }
    public void setShowStyleAll(){
        mDataShowState = DATASTATE_STYLE_ALL;
        mSelectedPlaylist = null;
    }
    public void setShowStyleSingle(int position){
        mDataShowState = DATASTATE_STYLE_SINGLE;
        // If the position is out of range, for example 3 with two cached playlists, the state
        // still becomes single but the selection is null.
        mSelectedPlaylist = getPlaylist(position);
    }

    public int getDatasShowState(){
        return mDataShowState;
    }

    public boolean checkIsShowStyleSingle(){
        return mDataShowState == DATASTATE_STYLE_SINGLE;
    }

    public Playlist getPlaylist(){
        return mSelectedPlaylist;
    }

    public void getAllStylePlaylist(IContentProviderRealize.MultiPlaylistCallback callback){
        ContentProvider.getInstance().getAllStylePlaylist(new IContentProviderRealize.MultiPlaylistCallback() {
            @Override
            public void callback(MultiPlaylistImpl result) {
                mList_AllPlaylist = result.loadAllFromCache();
                callback.callback(result);
            }
        });
    }

    private Playlist getPlaylist(int position){
        // Accepts only positions from 0 to size-1; a negative or too-large position yields null.
        if(position >= 0 && mList_AllPlaylist.size() > position){
            return mList_AllPlaylist.get(position);
        }
        return null;
    }
}
