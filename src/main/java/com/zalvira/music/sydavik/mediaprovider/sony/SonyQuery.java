/*
 * A query carrying a Sony source, which is either a whole playlist object or a plain list of
 * items, never both, because each setter nulls the other. done() builds a SonyQueryResult and
 * loads it at once for SonyAudioInfo or SonyLocalAudioInfo data; for any other data class it
 * returns null. The provider-bound constructor and clone each bind a new SonyWhere to the query
 * they produce.
 */
package com.zalvira.music.sydavik.mediaprovider.sony;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPlaylistBean;

import java.util.List;

public class SonyQuery extends Query {

    private SimpleOnlinePlaylist simpleOnlinePlaylist;

    public SimpleOnlinePlaylist getSimpleOnlinePlaylist() {
        return simpleOnlinePlaylist;
    }

    /**
     * Chained setter that returns this so it can follow the constructor; it also discards any item
     * list.
     */
    public SonyQuery setSimpleOnlinePlaylist(SimpleOnlinePlaylist simpleOnlinePlaylist) {
        this.simpleOnlinePlaylist = simpleOnlinePlaylist;
        this.simpleOnlinePlaylistItems = null;
        return this;
    }

    private List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItems;

    public List<SimpleOnlinePlaylistItem> getSimpleOnlinePlaylistItems() {
        return simpleOnlinePlaylistItems;
    }

    /**
     * Clears the playlist so that loadAsync, which checks the playlist first, reads this list
     * instead.
     */
    public SonyQuery setSimpleOnlinePlaylistItem(List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItems) {
        this.simpleOnlinePlaylist = null;
        this.simpleOnlinePlaylistItems = simpleOnlinePlaylistItems;
        return this;
    }

    /**
     * Only a playlist whose class is exactly SonyAlbumListBean or SonyPlaylistBean gives an id,
     * and any other type returns the empty string. A playlist must be set first, because item-list
     * mode leaves it null.
     */
    public String getSonyAlbumId(){
        String id = "";
        if(simpleOnlinePlaylist.getClass() == SonyAlbumListBean.class){
            id = ((SonyAlbumListBean) simpleOnlinePlaylist).getId();
        }else if(simpleOnlinePlaylist.getClass() == SonyPlaylistBean.class){
            id = ((SonyPlaylistBean) simpleOnlinePlaylist).getId();
        }

        return id;
    }

    public SonyQuery(Class<? extends IMediaInfo> clz, MediaProvider belongto) {
        super(clz, belongto) ;
        addWhere(new SonyWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SonyQuery result = (SonyQuery)super.clone() ;
        result.addAndSetCurrentWhere(new SonyWhere(result)) ;
        return result;
    }

    @Override
    public <E extends IMediaInfo> QueryResult<E> done() {
        QueryResult queryResult = null;
        // Identity checks, so subclasses of these two classes get no result.
        if(mInfoClz == SonyAudioInfo.class || mInfoClz == SonyLocalAudioInfo.class){
            queryResult = new SonyQueryResult(this) ;
            ((SonyQueryResult) queryResult).loadAsync();
        }

        return queryResult;
    }
}
