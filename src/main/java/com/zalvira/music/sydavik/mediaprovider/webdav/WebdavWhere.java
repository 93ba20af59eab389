/*
 * Where subclass for WebDAV queries that adds nothing to its base and only passes the owning query
 * on.
 */
package com.zalvira.music.sydavik.mediaprovider.webdav;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class WebdavWhere extends Where {


    public WebdavWhere(Query query) {
        super(query);
    }

}
