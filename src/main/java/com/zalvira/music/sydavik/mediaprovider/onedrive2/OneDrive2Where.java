/*
 * A where clause for OneDrive2 queries that adds nothing beyond binding the base Where to the
 * given query.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive2;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class OneDrive2Where extends Where {

    public OneDrive2Where(Query bind) {
        super(bind);
    }
}
