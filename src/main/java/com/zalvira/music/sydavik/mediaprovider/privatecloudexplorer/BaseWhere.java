/*
 * A where clause for private-cloud queries that adds nothing beyond binding the base Where to the
 * given query.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class BaseWhere extends Where {

    public BaseWhere(Query bind) {
        super(bind);
    }
}
