/*
 * Provides the remote-storage media provider with the fixed id "id_BaiduProvider". It starts in
 * the Connected state and registers one "media_explorer" feature that always returns the same
 * BaiduMediaExplorer. Queries are served only for MediaFile and PathbaseAudioInfo, as BaiduQuery
 * objects; any other entry type throws UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class BaiduProvider extends MediaProvider {

    private static final String MY_NAME = "BaiduProvider";

    /**
     * Shared key that the explorer and BaiduMediaPath use to look this provider up in
     * MediaProviderManager.
     */
    public static final Xid MY_ID = new MyId();

    public static class MyId extends Xid {

        private String id = "id_" + MY_NAME;

        @Override
        public String toString() {
            return id;
        }

        @Override
        public byte[] toByteArray() {
            // Uses the same UTF-8 bytes as the toString value.
            return id.getBytes(Charset.forName("UTF-8"));
        }
    }


    public BaiduProvider() {
        addFeature(new BaiduExplorerFeature());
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
    public Query query(Class<? extends IMediaInfo> entryType) {
        // Exact class comparison, so subclasses of the two supported types are rejected.
        if(entryType == MediaFile.class || entryType == PathbaseAudioInfo.class) {
            return new BaiduQuery(entryType, this);
        }
        throw new UnsupportedOperationException("wtf?!");
    }

    public class BaiduExplorerFeature extends Feature {

        /**
         * Created together with the feature in the provider's constructor; func returns this same
         * instance, so path and list state persist between calls.
         */
        BaiduMediaExplorer mExplorer = new BaiduMediaExplorer(BaiduProvider.this);

        public BaiduExplorerFeature() {
            super("media_explorer");
        }

        @Override
        public Object func() {
            return mExplorer;
        }

    }


}
