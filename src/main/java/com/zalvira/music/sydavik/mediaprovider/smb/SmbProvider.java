/*
 * Provides the SMB source to the media framework. The provider is connected as soon as it is
 * constructed and exposes one "media_explorer" feature, whose func() returns the single
 * SmbMediaExplorer created with it. It answers queries only for MediaFile and PathbaseAudioInfo,
 * through SmbQuery. The static MY_ID is the key that the explorer and SMB paths use to fetch this
 * provider from MediaProviderManager.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class SmbProvider extends MediaProvider
{
    /**
     * The shared identity; its text is "id_SmbProvider", and its bytes are that text in UTF-8.
     */
    public static final Xid       MY_ID            = new SmbProvider.MyId();
    private static final String    MY_NAME        = "SmbProvider";

    public SmbProvider() {
        addFeature(new SmbExplorerFeature());
        mState = State.Connected;
    }

    @Override
    public String displayName() {
        return MY_NAME;
    }

    @Override
    public Xid myId() {
        return MY_ID;
    }

    @Override
    public Query query(Class<? extends IMediaInfo> infoClass) {
        if (infoClass == MediaFile.class
                || infoClass == PathbaseAudioInfo.class)
            return new SmbQuery(infoClass, this);
        else
            throw new UnsupportedOperationException("wtf?!");
    }

    public static class MyId extends Xid
    {
        private String id = "id_" + MY_NAME;

        @Override
        public byte[] toByteArray() {
            return id.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public String toString() {
            return id;
        }

    }

    /**
     * An inner class, so its explorer is created once in the constructor and bound to the
     * enclosing provider.
     */
    public class SmbExplorerFeature extends Feature
    {
        SmbMediaExplorer  mExplorer;

        public SmbExplorerFeature() {
            super("media_explorer");
            mExplorer = new SmbMediaExplorer(SmbProvider.this);
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }
}
