/*
 * Defines the Aliyunpan source. The constructor adds an explorer feature and sets the state to
 * Connected at once. query answers with an AliyunpanQuery for MediaFile and PathbaseAudioInfo
 * only, and any other type throws UnsupportedOperationException. MY_ID is the key under which the
 * explorer and the paths look the provider up in MediaProviderManager.
 */
package com.zalvira.music.sydavik.mediaprovider.aliyunpan;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

public class AliyunpanMediaProvider extends MediaProvider {
    private static final String MY_NAME = "AliyunpanMediaProvider";
    public static final Xid MY_ID  = new MyId();

    public AliyunpanMediaProvider() {
        addFeature(new AliyunpanExplorerFeature());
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
    public Query query(Class<? extends IMediaInfo> type) {
        if (type == MediaFile.class || type == PathbaseAudioInfo.class)
            return new AliyunpanQuery(type, this);

        throw new UnsupportedOperationException("wtf?!");
    }

    /**
     * A feature keyed "media_explorer". The constructor creates the explorer once, so every call
     * to func returns the same instance.
     */
    public class AliyunpanExplorerFeature extends Feature {
        AliyunpanMediaExplorer mExplorer;

        public AliyunpanExplorerFeature() {
            super("media_explorer");
            mExplorer = new AliyunpanMediaExplorer(AliyunpanMediaProvider.this);
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }

    /**
     * The identity is a fixed string: toByteArray returns its UTF-8 bytes and toString returns the
     * string itself.
     */
    public static class MyId extends Xid {
        private String id = "id_AliyunpanProvider";

        public MyId() {}

        @Override
        public byte[] toByteArray() {
            return id.getBytes(StandardCharsets.UTF_8);
        }

        @NonNull
        @Override
        public String toString() {
            return id;
        }
    }
}
