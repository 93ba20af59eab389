/*
 * Condition keys for DingFang queries; the provider stores values under them, and
 * DingFangQueryResult checks which keys are present to choose how the supplied data is parsed.
 */
package com.zalvira.music.sydavik.mediaprovider.dingfang;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class DingFangWhere extends Where {
    public static final String WHERE_ALBUM_ID="album_id";
    public static final String WHERE_ALBUM_DISK = "album_disk";
    public static final String WHERE_SEARCH_NAME = "search_name";

    public static final String WHERE_CUSTOM_NAME = "custom_name";
    public static final String WHERE_PLAYLIST_NAME="playlist_name";

    public DingFangWhere(Query query) {
        super(query);
    }

}
