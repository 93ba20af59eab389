/*
 * Playlist Where type that only passes its query to the Where constructor.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class PlaylistWhere extends Where {
    public PlaylistWhere(Query query) {
        super(query);
    }
}
