/*
 * Where clause used by Cloud189Query; it passes the owning query to the base and adds no
 * behaviour.
 */
package com.zalvira.music.sydavik.mediaprovider.cloud189;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class Cloud189Where extends Where {
    public Cloud189Where(Query query) {
        super(query);
    }
}
