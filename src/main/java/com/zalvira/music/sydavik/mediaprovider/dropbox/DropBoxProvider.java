/*
 * Registers DropBox as a media provider. Construction adds an explorer feature and sets the state
 * to Connected, and query() hands back a DropBoxQuery for MediaFile or HttpAudioInfo items. MY_ID
 * is the key that the explorer and path classes pass to MediaProviderManager to find this
 * provider.
 */
package com.zalvira.music.sydavik.mediaprovider.dropbox;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.http.HttpAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class DropBoxProvider extends MediaProvider {

    private static final String MY_NAME = "DropBoxProvider";
    public static final Xid MY_ID = new MyId();


    public DropBoxProvider() {
        this.addFeature(new DropBoxExplorerFeature());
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

    /**
     * Any other info class throws UnsupportedOperationException.
     */
    @Override
    public Query query(Class<? extends IMediaInfo> clz) {
        if (clz == MediaFile.class) {
            // this is for explorer
            return new DropBoxQuery(clz, this);
        }else if(clz == HttpAudioInfo.class){
            return new DropBoxQuery(clz, this);
        }
        throw new UnsupportedOperationException("wtf?!");
    }

    /**
     * Fixed identifier; its bytes are the UTF-8 encoding of the id string.
     */
    public static class MyId extends Xid {
        private String id = "id_DropBoxProvider";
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
     * Each feature owns one explorer, created together with the feature, and func() hands out that
     * same instance under the name media_explorer.
     */
    public class DropBoxExplorerFeature extends Feature {
        DropBoxMediaExplorer mExplorer = new DropBoxMediaExplorer(DropBoxProvider.this);

        public DropBoxExplorerFeature() {
            super("media_explorer");
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }
}
