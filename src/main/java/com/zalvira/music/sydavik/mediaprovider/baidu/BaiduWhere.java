/*
 * A where clause for Baidu queries that keeps the base Where behaviour unchanged.
 */
package com.zalvira.music.sydavik.mediaprovider.baidu;

import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

public class BaiduWhere extends Where {
    public BaiduWhere(Query attachQuery) {
        super(attachQuery);
    }
}
