/*
 * A Where clause bound to a Sony query that adds only string keys naming album id, album disk and
 * search-name conditions.
 */
package com.zalvira.music.sydavik.mediaprovider.sony;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class SonyWhere extends Where {

    public SonyWhere(Query query) {
        super(query);
    }

    /**
     * For Sony  ablum_id(专辑ID)
     */
    public static final String WHERE_ALBUM_ID = "album_id";

    /**
     * For Sony  album_disk(碟片)
     */
    public static final String WHERE_ALBUM_DISK = "album_disk";

    /**
     * For Sony  search_name(搜索名称)
     */
    public static final String WHERE_SEARCH_NAME = "search_name";

}
