/*
 * Condition object for TidalQuery that adds nothing to Where beyond binding it to the query.
 */
package com.zalvira.music.sydavik.mediaprovider.tidal;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class TidalWhere extends Where {

    public TidalWhere(Query query) {
        super(query);
    }
}
