/*
 * Creates a media provider that exposes one feature, a media explorer bound to this provider, and
 * routes query requests by info class to one of two query types. The explorer is created once in
 * the feature's constructor, and func returns that same instance each time. MY_ID holds a MyId
 * whose id is a random UUID string, so it stays fixed for as long as the class is loaded but is
 * new each time the process starts.
 */
package com.zalvira.music.sydavik.mediaprovider.telrotra;

import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.TelroTraAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Media provider for TelroTra sources. It registers a "media_explorer" feature and reports itself
 * as connected as soon as it is constructed.
 */
public class TelroTraProvider extends MediaProvider
{
    private static final String MY_NAME = "TelroTraProvider";
    public static final Xid MY_ID = new MyId();

    /**
     * Declared as an inner class so that its constructor can hand the enclosing provider to the
     * explorer.
     */
    public class TelroTraExplorerFeature extends Feature
    {
        TelroTraMediaExplorer mExplorer;

        public TelroTraExplorerFeature()
        {
            super("media_explorer");
            mExplorer = new TelroTraMediaExplorer(TelroTraProvider.this);
        }

        public Object func()
        {
            return mExplorer;
        }
    }

    public TelroTraProvider()
    {
        Feature f = new TelroTraExplorerFeature();
        addFeature(f);
        // The state is set to Connected unconditionally, after the feature is registered.
        mState = State.Connected;
    }

    public Xid myId()
    {
        return MY_ID;
    }

    public String displayName()
    {
        return MY_NAME;
    }

    /**
     * Audio, playlist, album, artist and style classes go to TelroTraQuery. File-level classes go
     * to TelroTraDirectoryQuery. Any other class throws UnsupportedOperationException.
     */
    public Query query(Class<? extends IMediaInfo> clazz)
    {
        // Classes are compared with ==, so a subclass of a listed class matches neither branch and
        // throws. TelroTraAudioInfo goes to the directory query because only its exact class is
        // tested there.
        if (AudioInfo.class == clazz
                || Playlist.class == clazz
                || PlaylistItem.class == clazz
                || AlbumInfo.class == clazz
                || ArtistInfo.class == clazz
                || StyleInfo.class == clazz
                )
        {
            return new TelroTraQuery(clazz, this);
        }
        else if (MediaFile.class == clazz || TelroTraAudioInfo.class == clazz )
        {
            return new TelroTraDirectoryQuery(clazz, this);
        }
        else
        {
            throw new UnsupportedOperationException("wtf?!");
        }
    }

    public static class MyId extends Xid
    {
        /**
         * Each MyId instance draws its own random id; myId always returns the single MY_ID
         * instance.
         */
        private String id = UUID.randomUUID().toString();

        public byte[] toByteArray()
        {
            return id.getBytes(Charset.forName("UTF-8"));
        }

        public String toString()
        {
            return id;
        }
    }
}
