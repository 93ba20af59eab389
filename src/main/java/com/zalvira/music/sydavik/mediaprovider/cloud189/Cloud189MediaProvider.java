/*
 * Exposes a cloud-storage service as a media provider. The constructor attaches one explorer
 * feature and marks the provider connected right away. query() hands out Cloud189Query objects for
 * the two supported info types and rejects any other. Every instance reports the same fixed Xid,
 * built from the display name.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class Cloud189MediaProvider extends MediaProvider {
    private static final String MY_NAME = "Cloudpan189Provider";
    public static final Xid MY_ID = new MyId();

    public Cloud189MediaProvider() {
        addFeature(new Cloudpan189ExplorerFeature());

        // No connect step runs first; the state is Connected as soon as construction ends.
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
    public Query query(Class<? extends IMediaInfo> clz) {
        if ((clz == MediaFile.class) || (clz == PathbaseAudioInfo.class)) {
            return new Cloud189Query(clz, this);
        }
        // Any other class ends here, including a subclass of MediaFile, because the checks compare
        // classes exactly.
        throw new UnsupportedOperationException("wtf?!");
    }

    public static class MyId extends Xid {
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

    public class Cloudpan189ExplorerFeature extends Feature {
        public Cloudpan189ExplorerFeature() {
            super("media_explorer");
        }

        /**
         * This is built together with the feature, using the enclosing provider, so func() returns
         * the same explorer on every call.
         */
        Cloud189MediaExplorer mExplorer = new Cloud189MediaExplorer(Cloud189MediaProvider.this);

        @Override
        public Object func() {
            return mExplorer;
        }
    }
}
