/*
 * A media provider with a fixed Xid built from the class's simple name, which hands out SonyQuery
 * objects. The one-argument query accepts only AudioInfo. The playlist and item-list overloads
 * accept only SonyAudioInfo or SonyLocalAudioInfo, and any other class throws
 * UnsupportedOperationException. Each overload sets exactly one source on the query, which
 * SonyQueryResult reads when loading.
 */
package com.zalvira.music.sydavik.mediaprovider.sony;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;
import java.util.List;

public class SonyMediaProvider extends MediaProvider {

    private static final String MY_NAME = "SonyProvider" ;
    /**
     * One shared id instance, so every provider of this class reports the same id.
     */
    public static final Xid MY_ID = new MyId() ;

    @Override
    public String displayName() {
        return MY_NAME;
    }

    public static class MyId extends Xid {
        /**
         * Yields "id_SonyMediaProvider"; toString returns this string and toByteArray returns its
         * UTF-8 bytes, so the two forms always match.
         */
        private String id = "id_" + SonyMediaProvider.class.getSimpleName() ;
        @Override
        public byte[] toByteArray() {
            return id.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public String toString() {
            return id ;
        }
    }

    @Override
    public Xid myId() {
        return MY_ID;
    }

    @Override
    public Query query(Class<? extends IMediaInfo> clz) {
        // Exact class match, so subclasses of AudioInfo are refused too.
        if (clz != AudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport") ;
        }
        return new SonyQuery(clz, this) ;
    }

    public SonyQuery query(Class<? extends IMediaInfo> clz, SimpleOnlinePlaylist simpleOnlinePlaylist) {
        if (clz != SonyAudioInfo.class && clz != SonyLocalAudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport") ;
        }
        // setSimpleOnlinePlaylist also nulls any item list, leaving the playlist as the query's
        // only source.
        return new SonyQuery(clz, this).setSimpleOnlinePlaylist(simpleOnlinePlaylist);
    }

    public SonyQuery query(Class<? extends IMediaInfo> clz, List<SimpleOnlinePlaylistItem> simpleOnlinePlaylistItems) {
        if (clz != SonyAudioInfo.class && clz != SonyLocalAudioInfo.class) {
            throw new UnsupportedOperationException("Unsupport") ;
        }
        return new SonyQuery(clz, this).setSimpleOnlinePlaylistItem(simpleOnlinePlaylistItems);
    }

}
