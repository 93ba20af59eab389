/*
 * Where subclass that DirectoryQuery attaches to hold its path and flag elements.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class DirectoryWhere extends Where {

    public DirectoryWhere(Query query) {
        super(query);
    }
}
