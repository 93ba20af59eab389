/*
 * Registers OneDrive as a media provider with a fixed id and one explorer feature, and builds
 * queries for file listings and path-based audio listings. The explorer is created once, in the
 * feature's constructor, and func() returns that same instance each time.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import com.zalvira.music.sydavik.mediaprovider.Feature;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class OneDriveMediaProvider extends MediaProvider {
    private static final String MY_NAME = "OneDriveMediaProvider";
    /**
     * Other classes pass this shared id to MediaProviderManager.getProvider to find this provider.
     */
    public static final Xid MY_ID = new MyId();

    public static class MyId extends  Xid {
        /**
         * Both the string form and the UTF-8 bytes of the id are derived from this fixed value.
         */
        private String id = "id_OneDriveProvider";
        @Override
        public String toString() {
            return  id;
        }

        @Override
        public byte[] toByteArray() {
            return  id.getBytes(Charset.forName("UTF-8"));
        }
    }

    public OneDriveMediaProvider () {
        this.addFeature(new OneDriveExplorerFeature());
        // The state is set to Connected when the provider is built, with no connection step here.
        this.mState = State.Connected;
    }

    public class OneDriveExplorerFeature extends Feature {
        OneDriveMediaExplorer mExplorer;

        public OneDriveExplorerFeature () {
            // The feature is registered under "media_explorer"; func() hands out the explorer.
            super("media_explorer");
            mExplorer = new OneDriveMediaExplorer(OneDriveMediaProvider.this);
        }

        @Override
        public Object func() {
            return mExplorer;
        }
    }

    @Override
    public String displayName() {
        return OneDriveMediaProvider.MY_NAME;
    }

    @Override
    public Xid myId() {
        return OneDriveMediaProvider.MY_ID;
    }

    @Override
    public Query query(Class<? extends IMediaInfo> infoClass) {
        // Only MediaFile and PathbaseAudioInfo are supported; any other class throws
        // UnsupportedOperationException.
        if (infoClass == MediaFile.class || infoClass == PathbaseAudioInfo.class) {
            return new OneDriveQuery(infoClass, this);
        } else {
            throw new UnsupportedOperationException("wtf?!");
        }
    }
}
