/*
 * Builds queries over Tidal and Qobuz track info. Both query forms return a TidalQuery for
 * TidalAudioInfo or QobuzAudioInfo and throw UnsupportedOperationException for any other class.
 * The two-argument form also stores the raw track data that the query's result later converts.
 * MY_ID is one shared identifier per class load.
 */
package com.zalvira.music.sydavik.mediaprovider.tidal;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.online.qobuz.QobuzAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.xmodule.Xid;

import java.nio.charset.Charset;

public class TidalMediaProvider extends MediaProvider {
    private static final String MY_NAME = "TidalMediaProvider";
    public static final Xid MY_ID = new MyId();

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
        if (clz == TidalAudioInfo.class) {
            return new TidalQuery(clz, this);
        } else if (clz == QobuzAudioInfo.class) {
            return new TidalQuery(clz, this);
        } else {
            throw new UnsupportedOperationException("Unsupport");
        }
    }

    /**
     * The source data is stored on the new query before it is returned, so the caller can call
     * done directly.
     */
    public TidalQuery query(Class<? extends IMediaInfo> clz, Object sourceDatas) {
        if (clz == TidalAudioInfo.class) {
            return (TidalQuery) new TidalQuery(clz, this).setSourceDatas(sourceDatas);
        } else if (clz == QobuzAudioInfo.class) {
            return (TidalQuery) new TidalQuery(clz, this).setSourceDatas(sourceDatas);
        } else {
            throw new UnsupportedOperationException("Unsupport");
        }
    }


    public static class MyId extends Xid {
        /**
         * MY_NAME is a compile-time constant, so this is "id_TidalMediaProvider" even though MY_ID
         * is created during class initialization; toByteArray gives its UTF-8 bytes.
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

}
