/*
 * Registers the DLNA source with the media framework. It identifies itself by a fixed Xid, exposes
 * a DlnaMediaExplorer through a "media_explorer" feature, and hands out DlnaQuery objects for file
 * and audio queries. The provider sets its state to Connected in its constructor.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class DlnaProvider extends MediaProvider {
    private static final String MY_NAME = "DlnaProvider";
    /**
     * Shared identity that the other DLNA classes use to look this provider up in
     * MediaProviderManager.
     */
    public static final Xid MY_ID = new MyId();

    public DlnaProvider() {
        addFeature(new DlnaExplorerFeature());
        mState = State.Connected;
    }

    @Override
    public Xid myId() {
        return MY_ID;
    }

    @Override
    public String displayName() {
        return MY_NAME;
    }

    @Override
    public Query query(Class<? extends IMediaInfo> clz) {
        // Only MediaFile and PathbaseAudioInfo are supported; any other class throws
        // UnsupportedOperationException.
        if (clz == MediaFile.class || clz == PathbaseAudioInfo.class) {
            return new DlnaQuery(clz, this);
        } else {
            throw new UnsupportedOperationException("wtf?!");
        }
    }

    public static class MyId extends Xid {
        /**
         * The id string is "id_DlnaProvider", and its UTF-8 bytes form the byte-array identity.
         */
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
     * Inner class so the explorer can be built with the enclosing provider; each feature creates
     * one explorer and returns it from every func call.
     */
    public class DlnaExplorerFeature extends Feature {
        DlnaMediaExplorer mExplorer;

        public DlnaExplorerFeature() {
            super("media_explorer");
            mExplorer = new DlnaMediaExplorer(DlnaProvider.this);
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }

}
