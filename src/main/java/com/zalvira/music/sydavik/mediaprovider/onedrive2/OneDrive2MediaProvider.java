/*
 * Registers a media provider that offers a browsing feature and builds queries for file or audio
 * listings. The constructor adds the explorer feature and then marks the provider as connected.
 * query() accepts only MediaFile or PathbaseAudioInfo as the info class and returns an
 * OneDrive2Query bound to this provider. The provider id is a fixed string, and its UTF-8 bytes
 * serve as the byte form.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class OneDrive2MediaProvider extends MediaProvider {
    private static final String MY_NAME = "OneDrive2MediaProvider";
    public static final Xid MY_ID;

    static {
        MY_ID = new MyId();
    }

    /**
     * Both toByteArray and toString come from the same fixed string, so the byte form and the text
     * form of the id always agree.
     */
    static public class MyId extends Xid {

        private String id = "id_OneDrive2Provider";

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
     * This is a non-static inner class so it can hand the enclosing provider to the explorer;
     * func() returns the single explorer built when the feature was constructed.
     */
    public class OneDrive2ExplorerFeature extends Feature {
        OneDrive2MediaExplorer mExplorer;

        public OneDrive2ExplorerFeature() {
            super("media_explorer");
            mExplorer = new OneDrive2MediaExplorer(OneDrive2MediaProvider.this);
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }

    public OneDrive2MediaProvider() {
        addFeature(new OneDrive2ExplorerFeature());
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
    public Query query(Class<? extends IMediaInfo> clz_mi) {
        // The check compares Class objects by identity, so a subclass of either accepted class is
        // rejected as well.
        if ((clz_mi != (Class) MediaFile.class) && (clz_mi != (Class) PathbaseAudioInfo.class)) {
            throw new UnsupportedOperationException("wtf?!");
        }

        return new OneDrive2Query(clz_mi, this);
    }
}
