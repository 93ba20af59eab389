/*
 * Local media provider: it registers a file explorer feature, is marked connected as it is built,
 * and routes queries and deletes by info class. Database-backed classes get LocalQuery or
 * LocalDelete, files and path-based audio get DirectoryQuery, and playlists and playlist items get
 * their own query types. Any other class raises InvalidParameterException. MY_ID is the key
 * LocalMediaPath uses to look this provider up.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;
import java.security.InvalidParameterException;

public class LocalProvider extends MediaProvider {
    private static final String  MY_NAME = "LocalProvider";
    public static final  Xid MY_ID = new MyId();

    public LocalProvider(){

        addFeature(new LocalExplorerFeature());
        // The state is set to Connected inside the constructor, with no separate connect step in
        // this class.
        mState = State.Connected;
    }
    @Override
    public Delete delete(Class<? extends IMediaInfo> clz) {
        // These are the same five classes that LocalDelete.getTableNameFromClz maps to tables, so
        // every class accepted here has a table name.
        if (    clz == AudioInfo.class
             || clz == AlbumInfo.class
             || clz==  ArtistInfo.class
             || clz== StyleInfo.class
             || clz== AlbumArtistInfo.class

            ){
            return new LocalDelete(clz, this);
        }

        throw  new InvalidParameterException("wtf?! delete, clz : " +   clz  +   " not supported.");
    }


    @Override
    public String displayName() {
        return  MY_NAME;
    }

    @Override
    public Xid myId() {
        return  MY_ID;
    }

    @Override
    public Query query(Class<? extends IMediaInfo> bottom) {

        // Matching is by exact class, so a subclass of any listed type falls through to the
        // exception.
        if (          bottom == AudioInfo.class
                   ||   bottom == AlbumInfo.class
                   ||   bottom == ArtistInfo.class
                   ||   bottom == StyleInfo.class
                   ||   bottom == AlbumArtistInfo.class
            ){
            return new LocalQuery(bottom, this);
        } else if(bottom == MediaFile.class || bottom==PathbaseAudioInfo.class){
            return new DirectoryQuery(bottom, this);
        } else if(bottom == Playlist.class){
            return new PlaylistQuery(bottom, this);
        }  else if(bottom == PlaylistItem.class){
            return new PlaylistItemQuery(bottom, this);
        }else{
            throw  new InvalidParameterException("wtf?! query, clz : " +   bottom  +   " not supported.");
        }
    }

    /**
     * Inner class, so the explorer it creates is bound to the enclosing provider; func returns
     * that single explorer for the media_explorer key.
     */
    public class LocalExplorerFeature extends Feature{
        LocalMediaExplorer2 mExplorer = new LocalMediaExplorer2( LocalProvider.this );
        public LocalExplorerFeature() {
            super("media_explorer");
        }

        @Override
        public Object func() {
            return  mExplorer;
        }
    }


    public static  class MyId extends Xid{
        /**
         * The id string is id_LocalProvider, and toByteArray returns its UTF-8 bytes.
         */
        private String id = "id_" +  MY_NAME;
        @Override
        public byte[] toByteArray() {
            return  id.getBytes( Charset.forName("UTF-8") );
        }

        @Override
        public  String toString() {
            return  id;
        }
    }

}
