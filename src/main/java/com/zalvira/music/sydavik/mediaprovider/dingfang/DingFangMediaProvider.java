/*
 * Registers an online music source as a MediaProvider and builds queries for it. The one-argument
 * query returns an empty DingFangQuery for the caller to fill and then run through done(). The
 * other overloads fill the where clause themselves. They wrap JSON or playlist data the caller has
 * already fetched in a DingFangQueryResult, which loads that data in its constructor. Every query
 * method accepts AudioInfo.class only.
 */
package com.zalvira.music.sydavik.mediaprovider.dingfang;

import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONArray;

public class DingFangMediaProvider extends MediaProvider {
    private static final String MY_NAME = "BaiduProvider";
    /**
     * Shared identity: every MyId instance yields the same string and bytes, so any instance
     * identifies this provider.
     */
    public static final Xid MY_ID = new MyId();

    @Override
    public String displayName() {
        return MY_NAME;
    }

    @Override
    public Xid myId() {
        return MY_ID;
    }

    @Override
    public Query query(Class<? extends IMediaInfo> cls) {
        // The identity comparison means subclasses of AudioInfo are rejected too.
        if (cls != AudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport");
        }

        return new DingFangQuery(cls, this);

    }

    public DingFangQueryResult query(Class<? extends IMediaInfo> cls,long albumId,int diskId,JSONArray jsonArray){
        if (cls != AudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport");
        }

        // Both the album id and the disk are recorded. DingFangQueryResult picks its loader by the
        // album id key alone, so the disk number does not change how the JSON is parsed.
        Query query=new DingFangQuery(cls, this).where().equalTo(DingFangWhere.WHERE_ALBUM_ID,albumId).where().equalTo(DingFangWhere.WHERE_ALBUM_DISK,diskId);

        return (DingFangQueryResult) new DingFangQueryResult(query,jsonArray);
    }
    public DingFangQueryResult query(Class<? extends IMediaInfo> cls,String searchKey,JSONArray jsonArray){
        if (cls != AudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport");
        }

        Query query=new DingFangQuery(cls, this).where().equalTo(DingFangWhere.WHERE_SEARCH_NAME,searchKey);

        return (DingFangQueryResult) new DingFangQueryResult(query,jsonArray);
    }

    public DingFangQueryResult query(Class<? extends IMediaInfo> cls,JSONArray jsonArray,String customName){
        if (cls != AudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport");
        }

        Query query=new DingFangQuery(cls, this).where().equalTo(DingFangWhere.WHERE_CUSTOM_NAME,customName);

        return (DingFangQueryResult) new DingFangQueryResult(query,jsonArray);
    }

    /**
     * Unlike the JSON overloads, the result built from playlist items loads them without
     * consulting the where clause, so the playlist name is only recorded.
     */
    public DingFangQueryResult query(Class<? extends IMediaInfo> cls,String playlistName,List<PlaylistInfo.MusicListItem> musicListItemList){
        if (cls != AudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport");
        }

        Query query=new DingFangQuery(cls, this).where().equalTo(DingFangWhere.WHERE_PLAYLIST_NAME,playlistName);

        return (DingFangQueryResult) new DingFangQueryResult(query,musicListItemList);
    }

    /**
     * Identity value for the provider, serialized as the UTF-8 bytes of a fixed string.
     */
    public static class MyId extends Xid {
        private String id = "id_DingFangMediaProvider";

        @Override
        public byte[] toByteArray() {
            return id.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
