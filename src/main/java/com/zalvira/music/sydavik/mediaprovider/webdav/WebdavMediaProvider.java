/*
 * Registers a media provider that answers file and path-based audio queries by handing out
 * WebdavQuery objects, and exposes a media explorer through a feature named "media_explorer". Its
 * identity is one static Xid whose bytes are the UTF-8 form of "id_" plus the display name, so
 * displayName() and myId() agree. The constructor adds the explorer feature and marks the provider
 * Connected at once, with no connection step.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class WebdavMediaProvider extends MediaProvider {

    public final static Xid MY_ID = new MyId();

    public static class MyId extends Xid {
        /**
         * MY_NAME is a compile-time constant, so it is already inlined here although it is
         * declared further down; the id is always "id_WebdavProvider".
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

    private final static String MY_NAME = "WebdavProvider";



    public @Override
    String displayName() {
        return MY_NAME;
    }

    public @Override
    Xid myId() {
        return MY_ID;
    }

    public @Override
    Query query(Class<? extends IMediaInfo> clz) {
        // Only these two info classes are served, and both get a WebdavQuery; WebdavQuery.done()
        // later picks the result type from the class. Any other class, null included, throws.
        if (clz == MediaFile.class || clz == PathbaseAudioInfo.class) {
            return new WebdavQuery(clz, this);
        }

        throw new UnsupportedOperationException("wtf?!");
    }


    public class WebdavExplorerFeature extends Feature {

        /**
         * Created once per feature instance and returned by func(), so every caller of this
         * feature shares one explorer tied to this provider.
         */
        WebdavMediaExplorer mExplorer = new WebdavMediaExplorer(WebdavMediaProvider.this);

        public WebdavExplorerFeature() {
            super("media_explorer");
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }

    public WebdavMediaProvider() {
        super();

        addFeature(new WebdavExplorerFeature());
        mState = State.Connected;

    }

}
